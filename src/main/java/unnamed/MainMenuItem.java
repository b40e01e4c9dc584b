package unnamed;

/**
 * A main menu row the PostLogin reply names, by its screen and position.
 */
public class MainMenuItem {
    /**
     * position is kept as text; callers that order rows must parse it.
     */
    public String screen, position;

    public String getScreen() {
        return this.screen;
    }

    public String getPosition() {
        return this.position;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
