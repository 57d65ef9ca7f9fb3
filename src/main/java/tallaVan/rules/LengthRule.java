/*
 * Base of the length dimension rules. The dimension line runs through the text position: parallel
 * to the measured points (direction 0, as a radius dimension), or along the x (1) or y (2) axis of
 * the current UCS, measuring only that coordinate's distance.
 */
package tallaVan.rules;

import jApp.Point2d;

import tallaVan.DimEngine;
import tallaVan.DraftArgument;
import tallaVan.DraftCommand;
import tallaVan.elements.CoordinateSystem;
import tallaVan.elements.ShapeGroup;

public class LengthRule extends RadiusRule
{
  private int m_Direction;

  protected LengthRule( int direction ) { m_Direction=direction; }

  // equal points give an aligned dimension no direction: it makes none
  protected ShapeGroup createLength( Point2d mp1, Point2d mp2, DraftArgument parg )
   { if ( m_Direction==0 ) return mp1.equals(mp2) ? null : createRadius(mp1, mp2, parg);
     CoordinateSystem cs=m_Document.getCoordinateSystem();
     Point2d p=cs.toUCS((Point2d)parg.getValue()), u1=cs.toUCS(mp1), u2=cs.toUCS(mp2);
     boolean h=m_Direction==1;
     Point2d dp1=cs.toWCS(h ? new Point2d(u1.x, p.y) : new Point2d(p.x, u1.y));
     Point2d dp2=cs.toWCS(h ? new Point2d(u2.x, p.y) : new Point2d(p.x, u2.y));
     // the text goes to an end of the dimension line, as createRadius puts it
     return DimEngine.createRadiusDim(m_Document, dp1, dp2, mp1, mp2, DraftCommand.isAltDown() ? dp1 : dp2);
   }
}
