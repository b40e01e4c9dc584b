/*
 * Holds one PrimaryKey and four KeyPart values in final fields that the constructor sets once; the
 * getters return them unchanged. The constructor takes firstPart second, before secondPart, so new
 * CompositeKey(k, a, b, c, d) gives getFirstPart() a and getFourthPart() d.
 */
package unnamed;

public class CompositeKey {
    public final PrimaryKey keyPart;
    public final KeyPart secondPart;
    public final KeyPart thirdPart;
    public final KeyPart firstPart;
    public final KeyPart fourthPart;

    public CompositeKey(PrimaryKey keyPart, KeyPart firstPart, KeyPart secondPart, KeyPart thirdPart, KeyPart fourthPart) {
        this.keyPart = keyPart;
        this.firstPart = firstPart;
        this.secondPart = secondPart;
        this.thirdPart = thirdPart;
        this.fourthPart = fourthPart;
    }

    public PrimaryKey getKeyPart() {
        return keyPart;
    }

    public KeyPart getSecondPart() {
        return secondPart;
    }

    public KeyPart getThirdPart() {
        return thirdPart;
    }

    public KeyPart getFirstPart() {
        return firstPart;
    }

    public KeyPart getFourthPart() {
        return fourthPart;
    }

}
