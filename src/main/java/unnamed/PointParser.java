/*
 * Reads 2D points, point lists, colours and single floats from a JsonReader placed at the value,
 * multiplying each point coordinate by the scale tx. parsePoint peeks the next token to pick a
 * reader: bare numbers, an array, or an object with x and y keys. parsePoints walks an outer array
 * of inner arrays and hands each one to parsePoint. Each reader skips extra trailing values so the
 * caller's reader stays aligned with the JSON.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

public class PointParser {
    /**
     * The order of names fixes what selectName returns: 0 for x, 1 for y.
     */
    public static final JsonReader.Options POINT_KEYS = JsonReader.Options.of("x", "y");

    public static PointF parsePointFromArray(JsonReader reader,float tx) throws JsonParseException {
        reader.beginArray();
        float x = (float) reader.nextDouble();
        float y = (float) reader.nextDouble();
        // Only the first two numbers are used; for example [0.5, 1.5, 9] with tx 2 gives (1.0,
        // 3.0), and the 9 is skipped.
        while (reader.peek() != JsonReader.Token.END_ARRAY) {
            reader.skipValue();
        }
        reader.endArray();
        return new PointF(x*tx, y*tx);
    }

    /**
     * Reads inside an array the caller has already opened and skips to its end, but leaves the
     * closing bracket for the caller to consume.
     */
    public static PointF parsePointFromNumbers(JsonReader reader,float tx) throws JsonParseException {
        float x = (float) reader.nextDouble();
        float y = (float) reader.nextDouble();
        while (reader.hasNext()) {
            reader.skipValue();
        }
        return new PointF(x*tx, y*tx);
    }

    public static PointF parsePointFromObject(JsonReader reader,float tx) throws JsonParseException {
        reader.beginObject();
        // A missing key leaves its coordinate at 0 before scaling.
        float x = 0;
        float y = 0;
        while (reader.hasNext()) {
            switch (reader.selectName(POINT_KEYS)) {
                case 0:
                    x = parseFloatValue(reader);
                    break;
                case 1:
                    y = parseFloatValue(reader);
                    break;
                default:
                    reader.skipName();
                    reader.skipValue();
                    break;
            }
        }
        reader.endObject();
        return new PointF(x*tx, y*tx);
    }
    public static int parseColor(JsonReader reader) throws JsonParseException {
        reader.beginArray();
        // Components are fractions scaled to 0-255 and truncated by the cast, so 0.5 becomes 127.
        // Alpha is always 255, and any values after the third are skipped.
        int r = (int) (reader.nextDouble()*255);
        int g = (int) (reader.nextDouble()*255);
        int b = (int) (reader.nextDouble()*255);
        while (reader.hasNext()) {
            reader.skipValue();
        }
        reader.endArray();
        return Color.argb(255,r,g,b);
    }
    public static PointF parsePoint(JsonReader reader,float tx) throws JsonParseException {
        switch (reader.peek()) {
            case NUMBER:
                return parsePointFromNumbers(reader,tx);
            case BEGIN_ARRAY:
                return parsePointFromArray(reader,tx);
            case BEGIN_OBJECT:
                return parsePointFromObject(reader,tx);
            default:
                throw new IllegalArgumentException("Unknown point starts with " + reader.peek());
        }
    }

    public static List<PointF> parsePoints(JsonReader reader,float tx) throws JsonParseException {
        List<PointF> points = new ArrayList<>();
        reader.beginArray();
        // Collects inner arrays until the next token is not an array; for example [[1,2],[3,4]]
        // with tx 2 gives (2,4) and (6,8). Each inner array is opened here, so parsePoint sees
        // NUMBER and goes to parsePointFromNumbers.
        while (reader.peek() == JsonReader.Token.BEGIN_ARRAY) {
            reader.beginArray();
            points.add(parsePoint(reader,tx));
            reader.endArray();
        }
        reader.endArray();
        return points;
    }

    public static float parseFloatValue(JsonReader reader) throws JsonParseException {
        JsonReader.Token token = reader.peek();
        switch (token) {
            case NUMBER:
                return (float) reader.nextDouble();
            // An array yields its first element, so [3, 7] gives 3.
            case BEGIN_ARRAY:
                reader.beginArray();
                float value = (float) reader.nextDouble();
                while (reader.hasNext()) {
                    reader.skipValue();
                }
                reader.endArray();
                return value;
            default:
                throw new IllegalArgumentException("Unknown value for token of type " + token);
        }
    }
}
