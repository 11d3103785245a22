/*
 * Stand-in for BlurView's eightbitlab.com.blurview.BlurAlgorithm (plain stand-in): the kind of
 * blur a BlurView is set up with.
 */
package eightbitlab.com.blurview;

public interface BlurAlgorithm {
}
