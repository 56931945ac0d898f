/*
 * Each test opens a fresh ControlsExample whose overrides record menu actions, action sources and
 * the closed window's source in seen, pumps the display for 500 ms, and disposes the shell
 * afterwards. Input is posted as real events through the ControlsExample helpers, and waitFor
 * dispatches until a condition holds or time runs out, since posted events only reach widgets once
 * dispatched. The tests then assert on the GX wrappers and on their SWT peers.
 */
package controls;

import static org.junit.Assert.*;

import com.genexus.uifactory.IGXKeyListener;
import com.genexus.uifactory.IKeyEvent;
import com.genexus.uifactory.IToolBarButton;
import com.genexus.uifactory.IWindowEvent;
import com.genexus.uifactory.swt.SWTGXImage;
import com.genexus.uifactory.swt.SWTGXLabel;
import com.genexus.uifactory.swt.SWTTreeControl;
import com.genexus.uifactory.swt.SWTUIFactory;

import java.util.Vector;
import java.util.function.BooleanSupplier;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.Tree;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The README's controls panel, driven by posted clicks and moves.
 */
public class ControlsTest
{
	private Display display = SWTUIFactory.getDisplay();
	/**
	 * In the order the overrides added them; several tests assert on this order or on its size.
	 */
	private Vector seen = new Vector();
	private ControlsExample panel = new ControlsExample()
	{
		public boolean menuActionPerformed(String action)
		{
			seen.add(action);
			// Reports every menu action as handled.
			return true;
		}

		protected void actionEventDispatch(Object source)
		{
			seen.add(source);
		}

		public void windowClosed(IWindowEvent event)
		{
			seen.add(event.getSource());
			// Calls the base method after recording, so its closing behaviour is kept.
			super.windowClosed(event);
		}
	};
	private Shell shell;

	@Before
	public void open()
	{
		panel.execute();
		shell = (Shell) panel.getFrame().getUIPeer();
		// The condition is never true, so this simply dispatches for the full 500 ms.
		waitFor(() -> false, 500);
	}

	@After
	public void close()
	{
		shell.dispose();
	}

	private void waitFor(BooleanSupplier done, int millis)
	{
		long end = System.currentTimeMillis() + millis;
		// The condition is checked before each dispatch; at the deadline the loop ends even if it
		// never held, and the assertion that follows reports the failure.
		while (!done.getAsBoolean() && System.currentTimeMillis() < end)
			if (!display.readAndDispatch())
				display.timerExec(20, () -> {});
	}

	@Test
	public void aClickedRadioItemGivesItsKeyEvenAfterTheWindowCloses()
	{
		// Clicks at (8, 8) inside the radio item with index 3.
		ControlsExample.click((Control) panel.radSize.getItem(3).getUIPeer(), 8, 8, 1);
		waitFor(() -> panel.radSize.getIntValue() == 3, 3000);
		assertEquals(3, panel.radSize.getIntValue());
		shell.close();
		// The value read after the window closed is still the clicked item's.
		assertEquals(3, panel.radSize.getIntValue());
	}

	@Test
	public void aClickedTreeItemIsTheValueAndItemsGoUnderTheRootAfterRemoveAll()
	{
		Vector events = new Vector();
		panel.treRegion.addItemListener(e -> events.add(e.getSource()));
		Tree tree = (Tree) panel.treRegion.getIComponent().getUIPeer();
		// The second child of the first root item; its key is "S".
		ControlsExample.clickItem(tree, tree.getItems()[0].getItems()[1]);
		waitFor(() -> events.size() > 0, 3000);
		assertEquals("S", panel.treRegion.getValue());
		assertSame(tree, events.get(0));
		// The root survives removeAllItems: the new item becomes its only child.
		panel.treRegion.removeAllItems();
		panel.treRegion.addItem("E", "East");
		assertEquals(1, tree.getItems()[0].getItemCount());
	}

	@Test
	public void theScrollBarTakesItsValueWithinTheRangeGivenAndReportsMoves()
	{
		assertEquals(150, panel.scrRows.getValue());
		// The third argument is the minimum and the fourth the maximum, as the 320 minimum below
		// shows; 250 lies within 0..300.
		panel.scrRows.setValues(250, 1, 0, 300);
		assertEquals(250, panel.scrRows.getValue());
		int[] seen = {-1};
		panel.scrRows.addAdjustmentListener(value -> seen[0] = value);
		ScrollBar bar = (ScrollBar) panel.scrRows.getUIPeer();
		bar.setSelection(40);
		// setSelection alone fires no event, so the Selection listeners are notified by hand.
		bar.notifyListeners(SWT.Selection, new Event());
		assertEquals(40, seen[0]);
		panel.scrRows.setValues(350, 1, 320, 400);
		assertEquals(320, bar.getMinimum());
	}

	@Test
	public void thePanelShowsALightweightsTooltipAndTheWindowsCloseReachesTheWorkPanel()
	{
		Control composite = (Control) panel.GXPanel1.getIPanel().getUIPeer();
		// A first move, a pause, then a move two pixels on; after it the composite shows the
		// lightweight label's tooltip.
		ControlsExample.post(SWT.MouseMove, 0, 0, composite, 28, 188);
		waitFor(() -> false, 200);
		ControlsExample.post(SWT.MouseMove, 0, 0, composite, 30, 190);
		waitFor(() -> composite.getToolTipText() != null, 3000);
		assertEquals("A lightweight label's tooltip", composite.getToolTipText());
		shell.close();
		// Closing the shell reaches the windowClosed override, which records the shell as source.
		assertSame(shell, seen.lastElement());
	}

	@Test
	public void menuItemsReachTheWorkPanelByAcceleratorAndMnemonicAndACheckItemChecks()
	{
		// Ctrl+S fires "save" by accelerator; Alt+F opens the menu and, after a pause, B picks
		// "bold" by mnemonic, which also checks it.
		ControlsExample.withModifier(SWT.CTRL, 's');
		waitFor(() -> seen.contains("save"), 3000);
		ControlsExample.withModifier(SWT.ALT, 'f');
		waitFor(() -> false, 300);
		ControlsExample.key('b');
		waitFor(() -> seen.contains("bold"), 3000);
		assertEquals("[save, bold]", seen.toString());
		assertEquals(1, panel.mnuBold.getGXChecked());
		assertEquals(0, panel.mnuPrint.getGXEnabled());
	}

	@Test
	public void toolBarButtonsShareOneListener()
	{
		ToolBar bar = (ToolBar) panel.tools.getUIPeer();
		// Clicks tool items 0 and 2, waiting after each until seen holds 1 and then 2 sources.
		for (int i = 0; i < 3; i += 2)
		{
			ControlsExample.clickTool(bar, i);
			// Copied into a final local for the lambda: i / 2 + 1 gives 1, then 2.
			int n = i / 2 + 1;
			waitFor(() -> seen.size() == n, 3000);
		}
		assertEquals("new", ((IToolBarButton) seen.get(0)).getName());
		assertEquals("open", ((IToolBarButton) seen.get(1)).getName());
	}

	/**
	 * Opens the name field's popup menu with Shift+F10, waiting before for focus and after for the
	 * menu to settle.
	 */
	private void shiftF10()
	{
		Control field = (Control) panel.edtName.getUIPeer();
		waitFor(() -> false, 500);
		ControlsExample.withModifier(SWT.SHIFT, SWT.F10);
		waitFor(() -> field.getMenu().isVisible(), 3000);
		waitFor(() -> false, 300);
	}

	@Test
	public void aTextFieldTellsGXKeyListenersItsKeysAndItsPopupMenuCutsAndPastes()
	{
		panel.edtName.addGXKeyListener(new IGXKeyListener()
		{
			public void keySpecialTyped(IKeyEvent event, int keyCode)
			{
				seen.add(keyCode);
			}

			public void keyCharTyped(IKeyEvent event, char character)
			{
				seen.add(character);
			}
		});
		ControlsExample.click((Control) panel.edtName.getUIPeer(), 10, 10, 1);
		waitFor(() -> false, 300);
		ControlsExample.key('a');
		ControlsExample.key(SWT.BS);
		waitFor(() -> seen.size() == 3, 3000);
		// The letter reaches both listener methods, as code 97 and as 'a'; backspace only as
		// special key 8.
		assertEquals("[97, a, 8]", seen.toString());
		panel.edtName.setText("ab");
		panel.edtName.selectAll();
		shiftF10();
		// The popup's T item takes the selected "ab" away, leaving the field empty.
		ControlsExample.key('t');
		waitFor(() -> panel.edtName.getText().isEmpty(), 3000);
		assertEquals("", panel.edtName.getText());
		shiftF10();
		// With the field empty, the popup's first item is disabled; P pastes "ab" back.
		assertEquals(0, panel.edtName.getPopupMenu().getItem(0).getGXEnabled());
		ControlsExample.key('p');
		waitFor(() -> !panel.edtName.getText().isEmpty(), 3000);
		assertEquals("ab", panel.edtName.getText());
	}

	@Test
	public void aRefilledRadioGroupReportsClicksOnItsNewItemsAndItsTextIsTheItemOfItsValue()
	{
		panel.radSize.removeAllItems();
		assertEquals("", panel.radSize.getText());
		panel.radSize.addItem(1, "Small");
		panel.radSize.addItem(2, "Medium");
		// 9 is no item's key, so the group falls back to its first item, 1 "Small".
		panel.radSize.setValue(9);
		assertEquals(1, panel.radSize.getIntValue());
		assertEquals("Small", panel.radSize.getText());
		ControlsExample.click((Control) panel.radSize.getItem(2).getUIPeer(), 8, 8, 1);
		waitFor(() -> seen.size() > 0, 3000);
		// The click's recorded source belongs to the refilled group.
		assertTrue(panel.radSize.isEventSource(seen.get(0)));
	}

	@Test
	public void aRemovedTreeNodeTakesItsChildrenAndSelectKeepsWorkingAfterABadIndex()
	{
		// Works by index: after these selects, the removal of item 0 and the adding of "East", the
		// root holds two children.
		SWTTreeControl list = (SWTTreeControl) panel.treRegion.getIComponent();
		Tree tree = (Tree) list.getUIPeer();
		list.select(0);
		list.addItem("North-east");
		list.select(2);
		list.removeItem(0);
		list.addItem("East");
		assertEquals(2, tree.getItems()[0].getItemCount());
		list.changeItemAt(1, "Far East");
		assertEquals("Far East", tree.getItems()[0].getItems()[1].getText());
		// An out-of-range select throws; the select after it still works.
		assertThrows(IndexOutOfBoundsException.class, () -> list.select(5));
		list.select(1);
		assertEquals(1, list.getSelectedIndex());
	}

	@Test
	public void aSunkenLabelAwayFromTheCornerAndAnUnstretchedImageInACellDrawInPlace()
	{
		// A 200x220 image filled black, so pixels the label and the image leave alone stay black.
		Image image = new Image(display, 200, 220);
		GC gc = new GC(image);
		gc.setBackground(display.getSystemColor(SWT.COLOR_BLACK));
		gc.fillRectangle(0, 0, 200, 220);
		panel.lblNote.setBorder(SWTGXLabel.BORDER_SUNKEN);
		panel.lblNote.paint(gc);
		SWTGXImage picture = new SWTGXImage(panel.GXPanel1, "", 0, 0, 40, 40);
		picture.setStretch((byte) 0);
		// The image is drawn unstretched into a 20x20 cell at the origin, using the GC handed over
		// by the lambda.
		picture.drawValue(() -> gc, 0, 0, 20, 20);
		gc.dispose();
		ImageData data = image.getImageData();
		image.dispose();
		// Fixed points checked against the grey and white the painting must leave there.
		assertEquals(new RGB(128, 128, 128), data.palette.getRGB(data.getPixel(135, 181)));
		assertEquals(new RGB(255, 255, 255), data.palette.getRGB(data.getPixel(140, 190)));
	}
}
