/*
 * Reads one trim-path object from Lottie JSON into a ShapeTrimPath, matching each key by its index
 * in KEYS.
 */
package unnamed;

public class ResultParser {
  public static final JsonReader.Options KEYS =
      JsonReader.Options.of("s", "e", "o", "nm", "m", "hd");

  public static ShapeTrimPath parse(JsonReader reader, LottieComposition composition) throws JsonParseException {
    String mn = null;
    ShapeTrimPath.Type mm = null;
    AnimatableFloatValue s = null;
    AnimatableFloatValue e = null;
    AnimatableFloatValue o = null;
    boolean hd = false;

    // Only the object's fields are read; the caller has already opened the object and closes it
    // afterwards. Missing keys leave null or false, and unknown keys are skipped.
    while (reader.hasNext()) {
      switch (reader.selectName(KEYS)) {
        case 0:
          s = AnimatableValueParser.parseFloat(reader, composition, false);
          break;
        case 1:
          e = AnimatableValueParser.parseFloat(reader, composition, false);
          break;
        case 2:
          o = AnimatableValueParser.parseFloat(reader, composition, false);
          break;
        case 3:
          mn = reader.nextString();
          break;
        case 4:
          mm = ShapeTrimPath.Type.forId(reader.nextInt());
          break;
        case 5:
          hd = reader.nextBoolean();
          break;
        default:
          reader.skipValue();
      }
    }

    return new ShapeTrimPath(mn, mm, s, e, o, hd);
  }
}
