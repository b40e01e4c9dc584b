package unnamed;

import android.content.res.Resources;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads animatable properties: an object whose "k" is a value, or an array of keyframes.
 */
public class AnimatableValueParser {
  /**
   * selectName returns an index into this list, so 0 means "k". Any other name returns something
   * else and is skipped.
   */
  private static final JsonReader.Options NAMES = JsonReader.Options.of("k");

  /** isDp scales the value by the screen density. */
  public static AnimatableFloatValue parseFloat(JsonReader reader, LottieComposition composition, boolean isDp) throws JsonParseException {
    // This uses the system display metrics, not the app's resources. For example, with density
    // 2.0, a value of 10 becomes 20. When isDp is false the value is left as read.
    float scale = isDp ? Resources.getSystem().getDisplayMetrics().density : 1f;
    return new AnimatableFloatValue(parseKeyframes(reader, composition, scale, FloatScaler.INSTANCE));
  }

  /** A value in dp, such as an effect's radius. */
  public static AnimatableFloatValue parseValue(JsonReader reader, LottieComposition composition) throws JsonParseException {
    return parseFloat(reader, composition, true);
  }

  private static <T> List<Keyframe<T>> parseKeyframes(JsonReader reader, LottieComposition composition, float scale, ValueParser<T> valueParser) throws JsonParseException {
    List<Keyframe<T>> keyframes = new ArrayList<>();
    reader.beginObject();
    while (reader.hasNext()) {
      // Only "k" holds the value. Any other key is passed over without being read.
      if (reader.selectName(NAMES) == 0) {
        // An array holds either keyframe objects or the numbers of one value. Anything else is a
        // single static value.
        if (reader.peek() == JsonReader.Token.BEGIN_ARRAY) {
          reader.beginArray();
          // The array was already opened, so a number here means the array itself is the value,
          // not a list of keyframes.
          if (reader.peek() == JsonReader.Token.NUMBER) {
            // A bare array is one static multi-dimensional value.
            keyframes.add(KeyframeParser.parse(reader, composition, scale, valueParser, false, false));
          } else {
            while (reader.hasNext()) {
              keyframes.add(KeyframeParser.parse(reader, composition, scale, valueParser, true, false));
            }
          }
          // This closes the array opened above in both branches, so the object reading can
          // continue with the next name.
          reader.endArray();
        } else {
          // A lone value becomes one static keyframe, read without keyframe timing.
          keyframes.add(KeyframeParser.parse(reader, composition, scale, valueParser, false, false));
        }
      } else {
        reader.skipValue();
      }
    }
    reader.endObject();
    // Each keyframe ends where the next starts, and without its own end value it moves to the
    // next one's start value.
    for (int i = 0; i < keyframes.size() - 1; i++) {
      Keyframe<T> keyframe = keyframes.get(i);
      Keyframe<T> next = keyframes.get(i + 1);
      keyframe.endFrame = next.startFrame;
      // An end value that was already read is kept. Only a missing one is filled, and only when
      // the next keyframe has a start value.
      if (keyframe.endValue == null && next.startValue != null) {
        keyframe.endValue = next.startValue;
      }
    }
    return keyframes;
  }
}
