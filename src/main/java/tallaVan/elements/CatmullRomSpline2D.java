/*
 * Turns a flat list of x,y pairs into a denser Catmull-Rom curve that passes through the given
 * points and can be open or closed.
 */
package tallaVan.elements;

public class CatmullRomSpline2D 
{
    /**
     * The points are padded with one extra point at the start and at the end. An open curve gets
     * copies of its first and last points, and a closed curve gets its last point in front and its
     * first two points behind. Each span gets inc samples plus one starting point. For example, 4
     * points with inc 20 give 61 points for an open curve and 81 for a closed one, and the last
     * closed point lands back on the first.
     */
    public static double [ ] generate(
        double sample[],
        int inc,
        boolean closed
    ) {
      double[] vertex = new double[ sample.length + 4 + (closed ? 2 : 0)];
      System.arraycopy(sample, 0, vertex, 2, sample.length);

      if ( closed) 
       {
        vertex[0                ]=vertex[vertex.length-6]; // x
        vertex[1                ]=vertex[vertex.length-5]; // y
        vertex[vertex.length-4 ]=vertex[2]; // to close curve
        vertex[vertex.length-3 ]=vertex[3];
        
        vertex[vertex.length-2 ]=vertex[4]; // to close curve
        vertex[vertex.length-1 ]=vertex[5];
       }
      else 
       { vertex[0]=vertex[2];
         vertex[1]=vertex[3];
         vertex[vertex.length-2]=vertex[vertex.length-4];
         vertex[vertex.length-1]=vertex[vertex.length-3];     
       }

      int pointCount=vertex.length/2;
      int outCount=(pointCount-3)*inc+1;
      double [ ] out=new double[outCount*2];
      int j=0;
      evaluate(2, 0, vertex, out, j);
      j+=2;
      for( int i=2;i<pointCount-1;i++)
       { for(int k=1;k<=inc;k++)
          { double t=((double) k)/inc;
            evaluate(i,t,vertex,out,j);
            j+=2;
          }
       }
      return out;
    }


    private static void evaluate(
        int j,
        double t,
        double [ ] in,
        double[ ] out,
        int p
    ) {

        //this evaluates the parametric function at t for the class "j"
    	double x=0;
    	double y=0;
        // Each evaluation uses the four points starting at index j-2. At t=0 the weights are
        // 0,1,0,0 and at t=1 they are 0,0,1,0, so each span runs from point j-1 to point j.
        int i=(j-2)*2;
        for(int g = -2;g<= 1;g++){
            double b = blend(g, t);
            x += b * in[i++];
            y += b * in[i++];
        }
        out[p+0]=x;
        out[p+1]=y;
    }

    private static double blend(
        int gamma,
        double t
    ) {
    	//this calculates the blending function for that interval
        if(gamma == -2) return ((-t + 2) * t - 1) * t / 2;
        else if(gamma == -1) return (((3 * t - 5) * t * t + 2)) / 2;
        else if(gamma == 0) return ((-3 * t + 4) * t + 1) * t / 2;
        else return (t - 1) * t * t * 1 / 2;
    }


    public static void main(String[] args)
     { 
      double[ ] d= {
         1,1,
         2,2,
         3,2,
         4,0,
      };
      double[ ]r=CatmullRomSpline2D.generate(d, 20,true);
      for(int i=0;i<r.length;i++)
        System.out.print(r[i]+((i&1)==1?"\n":" "));
     }
}
