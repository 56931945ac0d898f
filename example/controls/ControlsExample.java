/*
 * Builds a work panel whose form holds a menu bar, a tool bar, a radio group, a combo box shown as
 * a tree, a scroll bar, a label with a tooltip and a text field. main then posts mouse and key
 * events to the display and prints what each control reports. screen builds the controls and
 * registers this panel as their listener for actions, keys and item changes, so
 * actionEventDispatch, keyEventDispatch, menuActionPerformed and itemStateChanged receive the
 * events that main provokes. main schedules its steps on the display's timer at half-second
 * intervals and then runs the event loop; the last step closes the shell. The static helpers turn
 * clicks and keys into SWT Events at points relative to a control.
 */
package controls;

import com.genexus.Application;
import com.genexus.ModelContext;
import com.genexus.ui.GXComboBox;
import com.genexus.ui.GXMenuBar;
import com.genexus.ui.GXPanel;
import com.genexus.ui.GXWorkpanel;
import com.genexus.uifactory.IComponent;
import com.genexus.uifactory.IFillParent;
import com.genexus.uifactory.IGXButton;
import com.genexus.uifactory.IItemEvent;
import com.genexus.uifactory.IGXKeyListener;
import com.genexus.uifactory.IItemListener;
import com.genexus.uifactory.IKeyEvent;
import com.genexus.uifactory.IMenu;
import com.genexus.uifactory.IMenuItem;
import com.genexus.uifactory.IToolBarButton;
import com.genexus.uifactory.IWindowEvent;
import com.genexus.uifactory.UIFactory;
import com.genexus.uifactory.swt.SWTChoice;
import com.genexus.uifactory.swt.SWTGXLabel;
import com.genexus.uifactory.swt.SWTGXRadioButton;
import com.genexus.uifactory.swt.SWTMenu;
import com.genexus.uifactory.swt.SWTPanel;
import com.genexus.uifactory.swt.SWTScrollbar;
import com.genexus.uifactory.swt.SWTTextField;
import com.genexus.uifactory.swt.SWTToolBar;
import com.genexus.uifactory.swt.SWTToolBarButton;
import com.genexus.uifactory.swt.SWTTreeControlUI;
import com.genexus.uifactory.swt.SWTUIFactory;

import java.awt.event.KeyEvent;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Decorations;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * A work panel as generated code builds it, with the library controls on its form: a menu bar, a
 * tool bar, a radio group, a tree over a combo box, a scroll bar, a text field with its pop-up menu
 * and a label with a tooltip. Its main drives them with
 * posted clicks and keys and prints what they report.
 */
public class ControlsExample extends GXWorkpanel implements IItemListener
{
	GXPanel GXPanel1;
	/**
	 * These are fields because screen creates them, while main and the dispatch methods read them
	 * afterwards.
	 */
	SWTGXRadioButton radSize;
	GXComboBox cmbRegion;
	SWTTreeControlUI treRegion;
	IGXButton bttOpen;
	SWTScrollbar scrRows;
	SWTGXLabel lblNote;
	IMenuItem mnuBold, mnuPrint;
	SWTToolBar tools;
	SWTTextField edtName;

	public ControlsExample()
	{
		super(-1, new ModelContext(ControlsExample.class));
	}

	protected String getFrmTitle() { return "Controls"; }
	protected int getFrmTop() { return 0; }
	protected int getFrmLeft() { return 0; }
	/**
	 * GXPanel1 is given the form's width of 420.
	 */
	protected int getFrmWidth() { return 420; }
	protected int getFrmHeight() { return 345; }
	protected int getBorderStyle() { return 3; }
	protected boolean getMaxButton() { return false; }
	protected boolean getMinButton() { return false; }
	protected boolean getCtrlBox() { return true; }

	/**
	 * main reads Print's enabled state, enables it with setGXEnabled(1) and presses F5 both before
	 * and after, so the two presses can be compared.
	 */
	protected GXMenuBar getMenuBar()
	{
		GXMenuBar bar = new GXMenuBar(this);
		IMenu file = bar.add(new SWTMenu("&File", "file", "", 0, true));
		bar.add(file, new SWTMenu("&Save", "save", "S", 131072, false, true, false, 0));
		mnuBold = bar.add(file, new SWTMenu("&Bold", "bold", "", 0, true, true, false, 0));
		mnuPrint = bar.add(file, new SWTMenu("&Print", "print", "F5", 0, false, false, false, KeyEvent.VK_F5));
		return bar;
	}

	public boolean menuActionPerformed(String action)
	{
		// action is the name given to each menu as its second argument; only for bold is the check
		// state added.
		System.out.println("menu: action " + action + (action.equals("bold")? ", checked " + mnuBold.getGXChecked(): ""));
		return true;
	}

	protected void screen()
	{
		GXPanel1 = new GXPanel(this, 3, 21, 420, 260);
		// The tool bar hangs on the frame's shell, not on GXPanel1, so the panel is moved down by
		// the tool bar's height below.
		tools = new SWTToolBar((Decorations) getFrame().getUIPeer());
		((SWTToolBarButton) tools.addToolBarButton("new.gif", "new", "A new row", true, false)).setCaption("New");
		// An entry with no image, name or tip; main clicks item 0 and item 2, counting this entry
		// between New and Open.
		tools.addToolBarButton("", "", "", true, true);
		((SWTToolBarButton) tools.addToolBarButton("open.gif", "open", "Open a row", true, false)).setCaption("Open");
		tools.addActionListener(this);
		// This must come after the tool bar exists, because the tool bar's client height decides
		// where the panel starts.
		GXPanel1.getIPanel().setBounds(0, tools.getClientHeight(), 420, 260);
		setIBackground(UIFactory.getColor(15));
		setIForeground(UIFactory.getColor(6));
		// The fill-parent listener is added only after this first refresh; main's background
		// change and second refreshFrame come after it.
		GXPanel1.refreshFrame();
		((SWTPanel) GXPanel1.getIPanel()).addFillParentListener(new FillParentLabel(GXPanel1));
		GXPanel1.addKeyListener(this);
		radSize = new SWTGXRadioButton("Size", 3, UIFactory.getGXRectangle(GXPanel1, 1, 10, 10, 130, 110, Integer.MAX_VALUE, 0, 1), GXPanel1, 10, 10, 130, 110);
		radSize.setIFont(UIFactory.getFont("MS Sans Serif", 0, 8));
		// Items are valued 1 to 3; main clicks item 3, presses up and space, then prints the value
		// and whether item 2 is checked.
		radSize.addItem(1, "Small");
		radSize.addItem(2, "Medium");
		radSize.addItem(3, "Large");
		radSize.addActionListener(this);
		bttOpen = UIFactory.getGXButton(GXPanel1, "Open", 330, 220, 80, 25, UIFactory.getFont("MS Sans Serif", 0, 8));
		bttOpen.addActionListener(this);
		cmbRegion = new GXComboBox(new SWTChoice(GXPanel1, 160, 10, 150, 25));
		cmbRegion.addItem("N", "North");
		cmbRegion.addItem("S", "South");
		cmbRegion.addItemListener(this);
		treRegion = new SWTTreeControlUI(cmbRegion, "Regions", new IGXButton[] {bttOpen}, this);
		// The combo is only the model: once the tree is built from it, the combo is hidden and the
		// tree takes the same spot, taller.
		cmbRegion.getIComponent().setVisible(false);
		treRegion.getIComponent().setBounds(160, 10, 150, 150);
		// A Composite with a vertical scroll bar style supplies the native bar that SWTScrollbar
		// wraps; main gets this Composite back as the bar's parent.
		Composite rows = new Composite((Composite) GXPanel1.getIPanel().getUIPeer(), SWT.V_SCROLL | SWT.BORDER);
		rows.setBounds(330, 10, 60, 150);
		scrRows = new SWTScrollbar(rows, 1, 150, 1, 0, 200);
		// main clicks near the right edge of rows, 20 pixels down, on the bar; the adjustment
		// listener prints the resulting value.
		scrRows.setBlockIncrement(20);
		scrRows.addAdjustmentListener(value -> System.out.println("scroll bar: adjusted to " + value));
		lblNote = (SWTGXLabel) UIFactory.getLabel(GXPanel1, "Hover here", 0, Integer.MAX_VALUE, UIFactory.getColor(8), UIFactory.getFont("MS Sans Serif", 0, 8), false, 1, 10, 180, 130, 20);
		// main hovers the panel at (30, 190), which lies inside the label's rectangle from (10,
		// 180) to (140, 200), and then reads the tooltip from the panel rather than from the
		// label.
		lblNote.setTooltip("A lightweight label's tooltip");
		edtName = (SWTTextField) UIFactory.getTextField(GXPanel1, 160, 180, 150, 22, 20, 1);
		edtName.addGXKeyListener(new IGXKeyListener()
		{
			public void keySpecialTyped(IKeyEvent event, int keyCode)
			{
				System.out.println("text field: key " + keyCode);
			}

			public void keyCharTyped(IKeyEvent event, char character)
			{
				// Control characters such as backspace (8) are printed as codes, and all other
				// characters are printed in quotes.
				System.out.println("text field: character " + (Character.isISOControl(character)? "code " + (int) character: "'" + character + "'"));
			}
		});
		// Built here, before main opens it with Shift+F10 and reads items 0 and 2, which the
		// prints call cut and paste.
		edtName.getPopupMenu();
	}

	public void execute()
	{
		start();
	}

	protected void GXStart() { }
	protected void setFocusFirst() { }

	protected void actionEventDispatch(Object eventSource)
	{
		// The tool bar case is a type test, so any IToolBarButton source not matched by the two
		// checks before it prints its name.
		if (radSize.isEventSource(eventSource))
			System.out.println("radio group: action, value " + radSize.getIntValue() + " (" + radSize.getText() + ")");
		else if (bttOpen.isEventSource(eventSource))
			System.out.println("tree menu item: presses Open, region " + treRegion.getValue());
		else if (eventSource instanceof IToolBarButton)
			System.out.println("tool bar: " + ((IToolBarButton) eventSource).getName());
	}

	/**
	 * Gets the keys of GXPanel1, registered in screen, and only prints them.
	 */
	public boolean keyEventDispatch(Object eventSource, int keyCode)
	{
		System.out.println("key " + keyCode + " on " + (radSize.isEventSource(eventSource)? "the radio group": eventSource));
		return false;
	}

	public void itemStateChanged(IItemEvent event)
	{
		System.out.println("tree: item event from " + event.getSource().getClass().getSimpleName() + ", value " + treRegion.getValue());
	}

	protected void cleanup()
	{
		// Returns at once when cleanedUp is already true; otherwise the superclass cleanup runs
		// first, then Application.cleanup.
		if (cleanedUp)
			return;
		super.cleanup();
		Application.cleanup(context, this, remoteHandle);
	}

	public void windowClosed(IWindowEvent event)
	{
		// Reads the radio value after the window has closed, to show what the control still
		// answers at that point.
		System.out.println("window closed: source " + event.getSource().getClass().getSimpleName() + "; radio value read after it " + radSize.getIntValue());
		super.windowClosed(event);
	}

	/** A label that is told when its panel's background changes: a control that fills its parent. */
	static class FillParentLabel extends SWTGXLabel implements IFillParent
	{
		FillParentLabel(GXPanel panel)
		{
			// An empty label with zero-size bounds; it serves only as a fill-parent listener.
			super(panel, "", 0, Integer.MAX_VALUE, 0, UIFactory.getFont("MS Sans Serif", 0, 8), false, 0, 0, 0, 0, 0);
		}

		public void fillParentChanged(IComponent parent)
		{
			// Printed in hex, so main's 0xFFFFE0 shows as ffffe0 if the panel returns that value
			// unchanged.
			System.out.println("fill parent: the panel's background is now " + Integer.toHexString(((SWTPanel) parent).getIBackground()));
		}
	}

	/**
	 * Obtained when the class loads, before main builds the panel; both post and timerExec go
	 * through it.
	 */
	static Display display = SWTUIFactory.getDisplay();

	static void post(int type, int button, int key, Control control, int x, int y)
	{
		Event event = new Event();
		event.type = type;
		event.button = button;
		// Values from space up to 0xFFFF go into character and all others into keyCode: 'a' (97)
		// is a character, and so is ' ' (32). SWT.BS (8) and SWT.CR (13) fall below space, while
		// SWT's modifier and function-key constants lie above 0xFFFF, so all of these go into
		// keyCode.
		if (key >= ' ' && key < 0x10000)
			event.character = (char) key;
		else
			event.keyCode = key;
		// Only a post with a control gets a position, converted from the control's coordinates to
		// display coordinates; click therefore moves the pointer first and posts the button events
		// without coordinates.
		if (control != null)
		{
			Point p = control.toDisplay(new Point(x, y));
			event.x = p.x;
			event.y = p.y;
		}
		display.post(event);
	}

	static void click(Control control, int x, int y, int button)
	{
		// Move, then down and up with the same button; main always passes 1, the left button.
		post(SWT.MouseMove, 0, 0, control, x, y);
		post(SWT.MouseDown, button, 0, null, 0, 0);
		post(SWT.MouseUp, button, 0, null, 0, 0);
	}

	static void key(int key)
	{
		post(SWT.KeyDown, 0, key, null, 0, 0);
		post(SWT.KeyUp, 0, key, null, 0, 0);
	}

	static void withModifier(int modifier, int key)
	{
		// Modifier down, key down and up, then modifier up, so the key is typed while the modifier
		// is held, as in Ctrl+S.
		post(SWT.KeyDown, 0, modifier, null, 0, 0);
		key(key);
		post(SWT.KeyUp, 0, modifier, null, 0, 0);
	}

	static void clickTool(ToolBar bar, int index)
	{
		// Clicks the item's centre: an item at x 24 with width 24 is clicked at x 36.
		Rectangle b = bar.getItems()[index].getBounds();
		click(bar, b.x + b.width / 2, b.y + b.height / 2, 1);
	}

	static void clickItem(Tree tree, TreeItem item)
	{
		Rectangle b = item.getBounds();
		// Clicks 10 pixels in from the item's left edge and halfway down.
		click(tree, b.x + 10, b.y + b.height / 2, 1);
	}

	static void hover(Control control, int x, int y)
	{
		// Two moves, the second 2 pixels further in each direction, so the pointer reaches (x, y)
		// through a real move even if it was already resting there.
		post(SWT.MouseMove, 0, 0, control, x - 2, y - 2);
		post(SWT.MouseMove, 0, 0, control, x, y);
	}

	/**
	 * Opens the panel and runs one step every half second; the last one closes the window.
	 */
	public static void main(String[] args)
	{
		final ControlsExample p = new ControlsExample();
		// The peers below are read after execute, once the controls exist.
		p.execute();
		final Tree tree = (Tree) p.treRegion.getIComponent().getUIPeer();
		final Control rows = ((ScrollBar) p.scrRows.getUIPeer()).getParent();
		final Control panel = (Control) p.GXPanel1.getIPanel().getUIPeer();
		final ToolBar bar = (ToolBar) p.tools.getUIPeer();
		// Each step runs on the display thread. A step that posts input only queues it, so the
		// listeners print its effect and a later step reads the result. clickItem targets the
		// second child of the first root item.
		final Runnable[] steps = {
			() -> withModifier(SWT.CTRL, 's'),
			() -> withModifier(SWT.ALT, 'f'),
			() -> key('b'),
			() -> key(SWT.F5),
			() -> { System.out.println("menu: print enabled " + p.mnuPrint.getGXEnabled()); p.mnuPrint.setGXEnabled(1); },
			() -> key(SWT.F5),
			() -> clickTool(bar, 0),
			() -> clickTool(bar, 2),
			() -> click((Control) p.edtName.getUIPeer(), 10, 10, 1),
			() -> { key('a'); key('b'); },
			() -> key(SWT.BS),
			() -> { System.out.println("text field: text \"" + p.edtName.getText() + "\""); p.edtName.selectAll(); },
			() -> withModifier(SWT.SHIFT, SWT.F10),
			() -> {
				System.out.println("pop-up menu: cut enabled " + p.edtName.getPopupMenu().getItem(0).getGXEnabled() + ", paste enabled " + p.edtName.getPopupMenu().getItem(2).getGXEnabled());
				// 't' and later 'p' are typed while the pop-up menu is open, choosing the items
				// the prints call Cut and Paste.
				key('t');
			},
			() -> { System.out.println("text field: after Cut, text \"" + p.edtName.getText() + "\""); withModifier(SWT.SHIFT, SWT.F10); },
			() -> {
				System.out.println("pop-up menu: cut enabled " + p.edtName.getPopupMenu().getItem(0).getGXEnabled());
				key('p');
			},
			() -> System.out.println("text field: after Paste, text \"" + p.edtName.getText() + "\""),
			() -> click((Control) p.radSize.getItem(3).getUIPeer(), 8, 8, 1),
			() -> key(SWT.ARROW_UP),
			() -> key(' '),
			() -> System.out.println("radio group: value " + p.radSize.getIntValue() + ", item 2 checked: " + p.radSize.getItem(2).getChecked()),
			() -> clickItem(tree, tree.getItems()[0].getItems()[1]),
			() -> { post(SWT.KeyDown, 0, SWT.SHIFT, null, 0, 0); key(SWT.F10); post(SWT.KeyUp, 0, SWT.SHIFT, null, 0, 0); },
			() -> key(SWT.ARROW_DOWN),
			() -> key(SWT.CR),
			() -> {
				// setValue takes the code N, not the text North.
				p.treRegion.setValue("N");
				System.out.println("tree: setValue(\"N\") selects " + p.treRegion.getValue());
				p.treRegion.removeAllItems();
				p.treRegion.addItem("E", "East");
				// Reads the text and child count of the first root item, where the newly added
				// item is looked for.
				System.out.println("tree: after removeAllItems and addItem, " + tree.getItems()[0].getText() + " holds " + tree.getItems()[0].getItemCount() + " item");
			},
			() -> System.out.println("scroll bar: value " + p.scrRows.getValue() + " of 0-200"),
			() -> click(rows, rows.getSize().x - 8, 20, 1),
			() -> { p.scrRows.setValues(250, 1, 0, 300); System.out.println("scroll bar: setValues(250, 1, 0, 300) gives " + p.scrRows.getValue()); },
			() -> hover(panel, 30, 190),
			() -> System.out.println("panel: tooltip \"" + panel.getToolTipText() + "\""),
			() -> { p.setIBackground(0xFFFFE0); p.GXPanel1.refreshFrame(); },
			() -> ((Shell) p.getFrame().getUIPeer()).close(),
		};
		// Step i runs 1000 + 500·i ms after scheduling: the first at 1 s, the second at 1.5 s, and
		// the last of the 33 steps, index 32, at 17 s.
		for (int i = 0; i < steps.length; i++)
			display.timerExec(1000 + 500 * i, steps[i]);
		// The timers fire only while this loop dispatches events, so main stays here while the
		// steps run.
		UIFactory.dispatchEvents();
	}
}
