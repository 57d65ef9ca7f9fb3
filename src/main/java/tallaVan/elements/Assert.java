/*
 * Collects validation failures in a static flag instead of stopping. When a condition fails,
 * ASSERT clears the flag and prints a stack trace without letting the exception escape. Callers
 * reset the flag with clearOK before checking and read getOK afterwards.
 */
package tallaVan.elements;

import jApp.Point2d;

import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;

public class Assert {
	 
	    /**
	     * The flag stays false until clearOK is called for the first time.
	     */
	    static boolean ok;

	    public static void clearOK() {
	        ok=true;
	    }
	    
	    public static boolean getOK() {
	    	return ok;
	    }
	    
	    public static void ASSERT(boolean b) {
	        if (!b) {
	            ok=false;	            
	            try {
	                throw new RuntimeException( "Assert Failed" );
	            } catch (Exception e) {e.printStackTrace();} 
	        }
	    }
	    
	    public static void VALIDATE(AffineTransform t) {
	        try {
	            t.createInverse();
	        } 
	        catch (NoninvertibleTransformException e) {
	            ASSERT(false);
	        }
	    }
	    
	    public static void VALIDATE(double d) {
	        ASSERT(!Double.isNaN(d));
	        ASSERT(!Double.isInfinite(d));
	    }
	    
	    public static void VALIDATE(Point2d p) {
	        ASSERT(p!=null);
	        VALIDATE(p.x);
	        VALIDATE(p.y);
	    }
	    
	    
	}
