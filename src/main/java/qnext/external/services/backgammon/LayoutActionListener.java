/*
 * Starts the game on any action event by calling the frame layout's startGameClicked, without
 * looking at the event.
 */
package qnext.external.services.backgammon;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class LayoutActionListener implements ActionListener
{
    LayoutActionListener(FrameLayout frameLayout)
    {
        this.frameLayout = frameLayout;
    }


    public final void actionPerformed(ActionEvent ev)
    {
        frameLayout.startGameClicked();
    }

    private FrameLayout frameLayout;
}
