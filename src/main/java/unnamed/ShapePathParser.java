/*
 * Turns one path object into ShapeData: "v" gives the vertices, "i" and "o" give tangents relative
 * to each vertex, and "c" says whether the path is closed. Tangents are added to their vertices to
 * give absolute cubic control points, one curve per pair of neighbouring vertices. A closing curve
 * is added when the path is closed. INSTANCE keeps no state, so it can be shared. The object may
 * be wrapped in a single array.
 */
package unnamed;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShapePathParser implements ValueParser<ShapeData> {
  public static final ShapePathParser INSTANCE = new ShapePathParser();

  public static final JsonReader.Options KEYS = JsonReader.Options.of("c", "v", "i", "o");

  @Override public ShapeData parse(JsonReader reader, float scale)
      throws JsonParseException {
    // Sometimes the points data is still wrapped in an array.
    if (reader.peek() == JsonReader.Token.BEGIN_ARRAY) {
      // The wrapper array is opened here; it is closed after the object only if the next token is
      // END_ARRAY.
      reader.beginArray();
    }

    List<PointF> pointsList = null;
    List<PointF> inTangentsList = null;
    List<PointF> outTangentsList = null;
    boolean closed = false;

    reader.beginObject();
    while (reader.hasNext()) {
      switch (reader.selectName(KEYS)) {
        case 0:
          closed = reader.nextBoolean();
          break;
        case 1:
          pointsList = PointParser.parsePoints(reader, scale);
          break;
        case 2:
          inTangentsList = PointParser.parsePoints(reader, scale);
          break;
        case 3:
          outTangentsList = PointParser.parsePoints(reader, scale);
          break;
        default:
          reader.skipName();
          reader.skipValue();
      }
    }
    reader.endObject();
    if (reader.peek() == JsonReader.Token.END_ARRAY) {
      reader.endArray();
    }

    // Checked only after the whole object has been read, so a missing "v", "i" or "o" fails with
    // the reader past the object.
    if (pointsList == null || inTangentsList == null || outTangentsList == null) {
      throw new IllegalArgumentException("Shape data was missing information.");
    }

    if (pointsList.isEmpty()) {
      // Empty vertex data gives an open path at the origin with no curves, without touching the
      // tangent lists.
      return new ShapeData(new PointF(), false, Collections.<CubicCurveData>emptyList());
    }

    int length = pointsList.size();
    PointF vertex = pointsList.get(0);
    // Sized to length, which fits length - 1 segments plus the optional closing one.
    List<CubicCurveData> curves = new ArrayList<>(length);
    // Segment i runs from vertex i-1 to vertex i, so the tangent lists need at least as many
    // entries as points. For example, prev (0,0) with out (1,0), and point (10,0) with in (-1,0),
    // give control points (1,0) and (9,0).
    for (int i = 1; i < length; i++) {
      PointF point = pointsList.get(i);
      PointF prevPoint = pointsList.get(i - 1);
      PointF cp1 = outTangentsList.get(i - 1);
      PointF cp2 = inTangentsList.get(i);
      PointF vertex1 = MathUtils.addPoints(prevPoint, cp1);
      PointF vertex2 = MathUtils.addPoints(point, cp2);

      curves.add(new CubicCurveData(vertex1, vertex2, point));
    }

    // Joins the last vertex back to the first using the last out tangent and the first in tangent;
    // with a single point this is a curve from the point to itself.
    if (closed) {
      PointF point = pointsList.get(0);
      PointF prevPoint = pointsList.get(length - 1);
      PointF cp1 = outTangentsList.get(length - 1);
      PointF cp2 = inTangentsList.get(0);
      PointF vertex1 = MathUtils.addPoints(prevPoint, cp1);
      PointF vertex2 = MathUtils.addPoints(point, cp2);

      curves.add(new CubicCurveData(vertex1, vertex2, point));
    }

    // The first vertex is the path's start point, and each curve ends at its own point.
    return new ShapeData(vertex, closed, curves);
  }
}
