/*
 * How shapes are painted: an override color (null for the shapes' own), printing or screen,
 * whether the shape lies in the active group (else it is dimmed), whether layer colors apply, an
 * optional clip in drawing coordinates outside which nothing is painted, and whether handles show.
 */
package tallaVan;

import jApp.Rectangle2d;

import tallaVan.elements.DraftShape;
import tallaVan.elements.Layer;
import tallaVan.elements.PrimitiveShape;

import java.awt.Color;

public class RenderContext
{
  public static RenderContext AS_HILITED=new RenderContext(Color.magenta, false, true, false, null, false);

  public Color m_Color;
  public boolean m_Printing;
  public boolean m_Active;
  public boolean m_LayerColors;
  public Rectangle2d m_Clip;
  public boolean m_Handles;

  public RenderContext( Color color, boolean printing, boolean active, boolean layerColors, Rectangle2d clip, boolean handles )
   { m_Color=color;
     m_Printing=printing;
     m_Active=active;
     m_LayerColors=layerColors;
     m_Clip=clip;
     m_Handles=handles;
   }

  public Color getColor( DraftShape s )
   { if ( m_Color!=null ) return m_Color;
     if ( !m_Active && !m_Printing ) return Color.lightGray;
     Layer l=s.getLayer();
     if ( m_LayerColors && l!=null && l.getUseColor() ) return l.getColor();
     if ( s instanceof PrimitiveShape && ((PrimitiveShape)s).getLineStyle()!=null )
       return ((PrimitiveShape)s).getLineStyle().getColor();
     return Color.black;
   }
}
