/*
 * Extracts a Font from an effects entry, built from the value of the last effect whose type is 0.
 * parseEffects walks the names of an object the caller has already opened and descends into the
 * "ef" array. For each element it calls parseEffect, which opens, scans and closes one effect
 * object. Any other names are skipped along with their values.
 */
package unnamed;

public class ShapeEffectsParser {
	public static final JsonReader.Options EFFECT_KEYS = JsonReader.Options.of("ef");
    public static final JsonReader.Options TYPE_KEYS = JsonReader.Options.of("ty", "v");
	public static Font parseEffect(JsonReader reader, LottieComposition composition) throws JsonParseException {
		reader.beginObject();
		Font font = null;
		// the value is only read when the preceding type entry is 0
		boolean isEffectType = false;
		while (reader.hasNext()) {
			switch (reader.selectName(TYPE_KEYS)) {
				case 0:
					// If ty arrives after v, the value has already been skipped by then, so that
					// effect yields null.
					isEffectType = reader.nextInt() == 0;
					continue;
				case 1:
					if( isEffectType ) {
						font = new Font(AnimatableValueParser.parseValue(reader, composition));
					}
					else {
						reader.skipValue();
					}
					continue;
				default:
					reader.skipName();
					reader.skipValue();
			}
		}
		reader.endObject();
		return font;
	}

	public static Font parseEffects(JsonReader reader, LottieComposition composition) throws JsonParseException {
	    Font found = null;
		while (reader.hasNext()) {
			switch (reader.selectName(EFFECT_KEYS)) {
				case 0:
					reader.beginArray();
					while (reader.hasNext()) {
					    Font font = parseEffect(reader, composition);
					    // A later match replaces an earlier one. For [{ty:0,v:A},{ty:0,v:B}] the
					    // result is built from B, and with no type-0 effect it stays null.
					    if( font != null ){
					        found = font;
                        }
					}
					reader.endArray();
					break;
				default:
					reader.skipName();
					reader.skipValue();
			}
		}
		return found;
	}
}
