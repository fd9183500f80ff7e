/*
 * Forwards a long press to Fragment_Bools.onKillButtonLongClick, handing back the sixteen switches
 * in the order the constructor took them and the pressed view last. The listener's result is
 * whatever that method returns. A swap of two switches here would not fail to compile, because all
 * sixteen have the same type, but it would make the owner act on the wrong switch.
 */
package com.galvorio.samsungmusiccustomiser;

import android.view.View;

import com.suke.widget.SwitchButton;

public final class KillButtonLongClickListener implements View.OnLongClickListener {
    /**
     * The page the press is forwarded to; the switches below are held only so they can be passed
     * back to it.
     */
    public final Fragment_Bools owner;
    public final SwitchButton switch1;
    public final SwitchButton switch2;
    public final SwitchButton switch3;
    public final SwitchButton switch4;
    public final SwitchButton switch5;
    public final SwitchButton switch6;
    public final SwitchButton switch7;
    public final SwitchButton switch8;
    public final SwitchButton switch9;
    public final SwitchButton switch10;
    public final SwitchButton switch11;
    public final SwitchButton switch12;
    public final SwitchButton switch13;
    public final SwitchButton switch14;
    public final SwitchButton switch15;
    public final SwitchButton switch16;

    /**
     * The switches' order must match the argument order of the forwarded call exactly.
     */
    public KillButtonLongClickListener(final Fragment_Bools owner, final SwitchButton switch1, final SwitchButton switch2, final SwitchButton switch3, final SwitchButton switch4, final SwitchButton switch5, final SwitchButton switch6, final SwitchButton switch7, final SwitchButton switch8, final SwitchButton switch9, final SwitchButton switch10, final SwitchButton switch11, final SwitchButton switch12, final SwitchButton switch13, final SwitchButton switch14, final SwitchButton switch15, final SwitchButton switch16) {
        this.owner = owner;
        this.switch1 = switch1;
        this.switch2 = switch2;
        this.switch3 = switch3;
        this.switch4 = switch4;
        this.switch5 = switch5;
        this.switch6 = switch6;
        this.switch7 = switch7;
        this.switch8 = switch8;
        this.switch9 = switch9;
        this.switch10 = switch10;
        this.switch11 = switch11;
        this.switch12 = switch12;
        this.switch13 = switch13;
        this.switch14 = switch14;
        this.switch15 = switch15;
        this.switch16 = switch16;
    }

    /**
     * A long-click listener that returns true consumes the press, so the owner's result decides
     * whether Android goes on to treat it as a plain click.
     */
    public final boolean onLongClick(final View view) {
        return this.owner.onKillButtonLongClick(this.switch1, this.switch2, this.switch3, this.switch4, this.switch5, this.switch6, this.switch7, this.switch8, this.switch9, this.switch10, this.switch11, this.switch12, this.switch13, this.switch14, this.switch15, this.switch16, view);
    }
}
