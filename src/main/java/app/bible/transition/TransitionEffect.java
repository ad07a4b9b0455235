/*
 * Stores an effect id and a name through the setters; build hands back only the stored id.
 */
package app.bible.transition;

public class TransitionEffect {

    private int effectId;
    private String name;

    public void setEffectId(int effectId) {
        this.effectId = effectId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int build() {
        return effectId;
    }
}
