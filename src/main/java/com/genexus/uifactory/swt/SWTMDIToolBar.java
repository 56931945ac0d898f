/*
 * Creates a horizontal tool bar on the shared MDI shell, keeps its visibility as a flag, and
 * detaches itself from the shell on dispose.
 */
package com.genexus.uifactory.swt;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Decorations;
import org.eclipse.swt.widgets.MDIShell;
import org.eclipse.swt.widgets.ToolBar;

public class SWTMDIToolBar extends SWTToolBar {
  public SWTMDIToolBar(SWTFrame f) {
    Decorations shell = SWTMDIFrame.getInstance().getUIPeer();
    control = new ToolBar(shell, SWT.HORIZONTAL | SWT.SHADOW_OUT);
    control.setSize(0,0);
    control.setLocation(0,0);
  }

  public boolean getVisible() {
    return visible;
  }
  private boolean visible = true;

  /**
   * Only records the flag; SWTMDIFrame.setToolBar reads it to show or hide the peer.
   */
  public void setVisible(boolean flag) {
    visible = flag;
  }

  public void dispose() {
    ((MDIShell)(SWTMDIFrame.getInstance().getUIPeer())).setToolBar(null);
    super.dispose();
  }

}
