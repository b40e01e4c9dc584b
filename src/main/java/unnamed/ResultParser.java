package unnamed;

/**
 * KEYS is matched by position, so the case numbers below depend on this key order. Keys not listed
 * go to the default branch.
 */
public class ResultParser {
  public static final JsonReader.Options KEYS =
      JsonReader.Options.of("s", "e", "o", "nm", "m", "hd");

  public static ShapeTrimPath parse(JsonReader reader, LottieComposition composition) throws JsonReadException {
    String mn = null;
    ShapeTrimPath.Type mm = null;
    AnimatableFloatValue s = null;
    AnimatableFloatValue e = null;
    AnimatableFloatValue o = null;
    boolean hd = false;

    while (reader.s()) {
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
          mn = reader.S();
          break;
        case 4:
          mm = ShapeTrimPath.Type.forId(reader.H());
          break;
        case 5:
          hd = reader.w();
          break;
        default:
          reader.j0();
      }
    }

    // Values for keys that never appeared stay null, and hd stays false.
    return new ShapeTrimPath(mn, mm, s, e, o, hd);
  }
}
