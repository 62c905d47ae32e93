// Stand-in for the PlayerAnimator library: dev.kosmx.playerAnim.api.layered.IAnimation (type only).
package dev.kosmx.playerAnim.api.layered;

public interface IAnimation {
}
