/*
 * Turns one JSON keyframe object into a Keyframe. The result is a static value, a keyframe with
 * one shared easing curve, or a keyframe whose x and y may each have their own curve. Values come
 * from the supplied ValueParser at the given scale. Keys are matched through the NAMES and
 * POINT_NAMES option tables, whose order fixes the switch case numbers. Easing curves are built by
 * createInterpolator from two control points. They are kept in a class-wide cache of weak
 * references, keyed by a hash of the clamped points and accessed under a lock on the class.
 */
package unnamed;

import android.graphics.PointF;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.lang.ref.WeakReference;

public class KeyframeParser {
  /**
   * Created lazily by getCache. Because entries are weak references, the cache does not keep
   * interpolators alive.
   */
  public static IntKeyedArray<WeakReference<Interpolator>> cache;
  public static final Interpolator linearInterpolator = new LinearInterpolator();

  /**
   * Each key's position here is the number that selectName returns, which is why the parse
   * switches use cases 0 to 7 and send any other key to skipValue.
   */
  public static JsonReader.Options NAMES = JsonReader.Options.of(
      "t", // 0
      "s", // 1
      "e", // 2
      "o", // 3
      "i", // 4
      "h", // 5
      "to", // 6
      "ti" // 7
  );

  public static JsonReader.Options POINT_NAMES = JsonReader.Options.of(
      "x", // 0
      "y" // 1
  );

  public static IntKeyedArray<WeakReference<Interpolator>> getCache() {
    if (cache == null) {
      cache = new IntKeyedArray<>();
    }
    return cache;
  }

  /**
   * The lock on the class covers both the lazy creation in getCache and the lookup.
   */
  public static WeakReference<Interpolator> getCachedInterpolator(int hash) {
    synchronized (KeyframeParser.class) {
      return getCache().get(hash);
    }
  }

  /**
   * Writes to cache directly without getCache, so getCachedInterpolator must have run first;
   * createInterpolator always calls it before this.
   */
  public static void putCachedInterpolator(int hash, WeakReference<Interpolator> interpolator) {
    synchronized (KeyframeParser.class) {
      cache.put(hash, interpolator);
    }
  }

  /**
   * Create a keyframe without any end value.
   */
  public static <T> Keyframe<T> parseStaticValue(JsonReader reader,
      float scale,
      ValueParser<T> valueParser)
      throws JsonParseException {
    T value = valueParser.parse(reader, scale);
    return new Keyframe<>(value);
  }

  /**
   * animated with isDp uses parseBezier, which also accepts separate x and y handles. animated
   * alone uses parseKeyframe. Otherwise the whole value is read as a static keyframe.
   */
  public static <T> Keyframe<T> parse(JsonReader reader, Composition composition,
      float scale,
      ValueParser<T> valueParser,
      boolean animated, boolean isDp)
      throws JsonParseException {
    if (animated && isDp) {
      return parseBezier(composition, reader, scale, valueParser);
    } else if (animated) {
      return parseKeyframe(composition, reader, scale, valueParser);
    } else {
      return parseStaticValue(reader, scale, valueParser);
    }
  }

  public static <T> Keyframe<T> parseKeyframe(Composition composition, JsonReader reader,
      float scale,
      ValueParser<T> valueParser)
      throws JsonParseException {
    float startFrame = 0f;

    T startValue = null;
    T endValue = null;

    PointF cp1 = null;
    PointF cp2 = null;

    boolean hold = false;

    PointF spatialOutTangent = null;
    PointF spatialInTangent = null;

    reader.beginObject();
    while (reader.hasNext()) {
      switch (reader.selectName(NAMES)) {
        case 0:
          startFrame = (float) reader.nextDouble();
          break;
        case 1:
          startValue = valueParser.parse(reader, scale);
          break;
        case 2:
          endValue = valueParser.parse(reader, scale);
          break;
        case 3:
          // The easing handles are read with scale 1. The spatial tangents in cases 6 and 7 are
          // multiplied by scale.
          cp1 = PointParser.parsePoint(reader, 1f);
          break;
        case 4:
          cp2 = PointParser.parsePoint(reader, 1f);
          break;
        case 5 :
          hold = reader.nextInt() == 1;
          break;
        case 6:
          spatialOutTangent =
              PointParser.parsePoint(reader, scale);
          break;
        case 7:
          spatialInTangent =
              PointParser.parsePoint(reader, scale);
          break;
        default:
          reader.skipValue();
      }
    }
    reader.endObject();

    Interpolator interpolator;
    // A hold keyframe copies its start value to its end value and uses linear easing, so the value
    // stays fixed until the next keyframe.
    if (hold) {
      interpolator = linearInterpolator;
      endValue = startValue;
    } else {
      // A curve is built only when both handles were present. With one or none, the easing is
      // linear.
      if (cp1 != null && cp2 != null) {
        interpolator = createInterpolator(cp1, cp2);
      } else {
        interpolator = linearInterpolator;
      }
    }

    Keyframe<T> keyframe =
        new Keyframe<>(composition, startValue, endValue, interpolator, startFrame, null);
    keyframe.spatialInTangent = spatialOutTangent;
    keyframe.spatialOutTangent = spatialInTangent;
    return keyframe;
  }

  public static <T> Keyframe<T> parseBezier(Composition composition, JsonReader reader,
      float scale,
      ValueParser<T> valueParser)
      throws JsonParseException {
    T startValue = null;
    T endValue = null;

    float startFrame = 0f;

    PointF cp1 = null;
    PointF cp2 = null;

    //X and Y
    PointF outValueX = null;
    PointF outValueY = null;
    PointF inValueX = null;
    PointF inValueY = null;

    boolean hold = false;

    PointF spatialOutTangent = null;
    PointF spatialInTangent = null;

    reader.beginObject();
    while (reader.hasNext()) {
      switch (reader.selectName(NAMES)) {
        case 0:
          startFrame = (float) reader.nextDouble();
          break;
        case 1:
          startValue = valueParser.parse(reader, scale);
          break;
        case 2:
          endValue = valueParser.parse(reader, scale);
          break;
        //Animating Value X and Y
        case 3:
          // Either "o" is an object holding separate x and y handles, or it is a single point
          // parsed at scale.
          if (reader.peek() == JsonReader.Token.BEGIN_OBJECT) {
            float v1X = 0f;
            float v1Y = 0f;
            float v2X = 0f;
            float v2Y = 0f;
            reader.beginObject();
            while (reader.hasNext()) {
              switch (reader.selectName(POINT_NAMES)) {
                case 0:
                  // A bare number is used for both the first and second handle.
                  if (reader.peek() == JsonReader.Token.NUMBER) {
                    v2X = (float) reader.nextDouble();
                    v1X = v2X;
                  } else {
                    // An array gives the first handle, and the second element when present. If
                    // that element is missing, the first value is reused.
                    reader.beginArray();
                    v1X = (float) reader.nextDouble();
                    if (reader.peek() == JsonReader.Token.NUMBER) {
                      v2X = (float) reader.nextDouble();
                    } else {
                      v2X = v1X;
                    }
                    reader.endArray();
                  }
                  break;
                case 1:
                  if (reader.peek() == JsonReader.Token.NUMBER) {
                    v2Y = (float) reader.nextDouble();
                    v1Y = v2Y;
                  } else {
                    reader.beginArray();
                    v1Y = (float) reader.nextDouble();
                    if (reader.peek() == JsonReader.Token.NUMBER) {
                      v2Y = (float) reader.nextDouble();
                    } else {
                      v2Y = v1Y;
                    }
                    reader.endArray();
                  }
                  break;
                default:
                  reader.skipValue();
              }
            }
            reader.endObject();
            // The first values of x and y form outValueX and the second values form outValueY. For
            // example, {"x":[0.2,0.4],"y":[0.1,0.3]} gives outValueX (0.2,0.1) and outValueY
            // (0.4,0.3).
            outValueX = new PointF(v1X, v1Y);
            outValueY = new PointF(v2X, v2Y);
          } else {
            cp1 = PointParser.parsePoint(reader, scale);
          }
          break;
        //Animating Value X and Y
        case 4:
          if (reader.peek() == JsonReader.Token.BEGIN_OBJECT) {
            float v1X = 0f;
            float v1Y = 0f;
            float v2X = 0f;
            float v2Y = 0f;
            reader.beginObject();
            while (reader.hasNext()) {
              switch (reader.selectName(POINT_NAMES)) {
                case 0:
                  if (reader.peek() == JsonReader.Token.NUMBER) {
                    v2X = (float) reader.nextDouble();
                    v1X = v2X;
                  } else {
                    reader.beginArray();
                    v1X = (float) reader.nextDouble();
                    if (reader.peek() == JsonReader.Token.NUMBER) {
                      v2X = (float) reader.nextDouble();
                    } else {
                      v2X = v1X;
                    }
                    reader.endArray();
                  }
                  break;
                case 1:
                  if (reader.peek() == JsonReader.Token.NUMBER) {
                    v2Y = (float) reader.nextDouble();
                    v1Y = v2Y;
                  } else {
                    reader.beginArray();
                    v1Y = (float) reader.nextDouble();
                    // Same fallback as the x branch: with no second number, the y value is reused.
                    v2Y = reader.peek() == JsonReader.Token.NUMBER ? (float) reader.nextDouble() : v1Y;
                    reader.endArray();
                  }
                  break;
                default:
                  reader.skipValue();
              }
            }
            reader.endObject();
            inValueX = new PointF(v1X, v1Y);
            inValueY = new PointF(v2X, v2Y);
          } else {
            cp2 = PointParser.parsePoint(reader, scale);
          }
          break;
        case 5 :
          hold = reader.nextInt() == 1;
          break;
        case 6:
          spatialOutTangent =
              PointParser.parsePoint(reader, scale);
          break;
        case 7:
          spatialInTangent =
              PointParser.parsePoint(reader, scale);
          break;
        default:
          reader.skipValue();
      }
    }
    reader.endObject();

    Interpolator interpolator = null;
    Interpolator xInterpolator = null;
    Interpolator yInterpolator = null;
    // The choice is checked in this order: hold, then a single handle pair, then split x/y handles
    // (which need all four points), then linear.
    if (hold) {
      interpolator = linearInterpolator;
      endValue = startValue;
    } else if (cp1 != null && cp2 != null) {
      interpolator = createInterpolator(cp1, cp2);
    } else if (outValueX != null && outValueY != null &&
        inValueX != null && inValueY != null) {
      xInterpolator = createInterpolator(outValueX, inValueX);
      yInterpolator = createInterpolator(outValueY, inValueY);
    } else {
      interpolator = linearInterpolator;
    }

    Keyframe<T> keyframe;
    // Separate x and y interpolators are passed only when the split branch set both. Otherwise the
    // single interpolator is used.
    if (xInterpolator != null && yInterpolator != null) {
      keyframe = new Keyframe<>(composition, startValue, endValue, xInterpolator, yInterpolator,
          startFrame, null);
    } else {
      keyframe = new Keyframe<>(composition, startValue, endValue, interpolator, startFrame,
          null);
    }
    keyframe.spatialInTangent = spatialOutTangent;
    keyframe.spatialOutTangent = spatialInTangent;
    return keyframe;
  }

  public static Interpolator createInterpolator(PointF cp1, PointF cp2) {
    // The handles are clamped in place, so the caller's PointF objects change: x to [-1,1] and y
    // to [-100,100]. For example, (1.5, 200) becomes (1, 100).
    cp1.x = MathUtils.clamp(cp1.x, -1, 1);
    cp1.y = MathUtils.clamp(cp1.y, -100, 100);
    cp2.x = MathUtils.clamp(cp2.x, -1, 1);
    cp2.y = MathUtils.clamp(cp2.y, -100, 100);

    // The hash is taken after clamping, so inputs that clamp to the same points share one cache
    // entry.
    int hash = InterpolatorKeys.hash(cp1.x, cp1.y, cp2.x, cp2.y);
    WeakReference<Interpolator> interpolator = getCachedInterpolator(hash);
    Interpolator pathInterpolator = null;
    if (interpolator != null) {
      pathInterpolator = interpolator.get();
    }
    // A curve is rebuilt both when nothing is cached and when the weak reference has been cleared.
    if (interpolator == null || pathInterpolator == null) {
      try {
        pathInterpolator = PathInterpolatorFactory.create(cp1.x, cp1.y, cp2.x, cp2.y);
      }catch (IllegalArgumentException e) {
        // Only this specific message triggers a retry, with cp2.x raised to at least 0. Any other
        // IllegalArgumentException falls back to linear easing.
        if ("The Path cannot loop back on itself.".equals(e.getMessage())) {
          pathInterpolator = PathInterpolatorFactory.create(
              Math.min(cp1.x, 1), cp1.y, Math.max(cp2.x, 0), cp2.y);
        } else {
          pathInterpolator = new LinearInterpolator();
        }
      }
      try {
        putCachedInterpolator(hash, new WeakReference<>(pathInterpolator));
      } catch (ArrayIndexOutOfBoundsException e) {
        // The interpolator is still returned if caching fails.
      }
    }
    return pathInterpolator;
  }
}
