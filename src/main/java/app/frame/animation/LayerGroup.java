/*
 * Groups image layers with the bubble settings that go with them.
 */
package app.frame.animation;

public class LayerGroup {

    public LayerConfig[] layers;
    public BubbleConfig bubble;
}
