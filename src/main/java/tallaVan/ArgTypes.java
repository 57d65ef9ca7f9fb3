/*
 * The types of rule arguments. Picked shapes carry the type of the snap command that picked them.
 */
package tallaVan;

public interface ArgTypes
{
  int POINT=1;
  int LENGTH=2;
  int ANGLE=3;
  int DELTA_ANGLE=4;
  int HORIZONTAL=5;
  int VERTICAL=6;
  int RADIUS=7;
  int NUMBER_OF=8;
  int PARALLEL=9;
  int EXTEND_TO=10;
  int ORTHOGONAL_TO=11;
  int TANGENT_TO=12;
  int PICK_SHAPE=13;
}
