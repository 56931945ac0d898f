/*
 * A small form that lets a user type a date, an amount and a ten-character code, then prints what
 * each field holds. screen() builds the controls on one panel, wires the Ok button to this panel
 * and sets the tab order. main opens the form with remote handle -1 and then hands control to the
 * UI event loop. Pressing Ok reads the three fields, prints them and closes the form.
 */
package panels;

import com.genexus.GXTypeConstants;
import com.genexus.ModelContext;
import com.genexus.ui.ApplicationUI;
import com.genexus.ui.GXEdit;
import com.genexus.ui.GXMenuBar;
import com.genexus.ui.GXPanel;
import com.genexus.ui.GXWorkpanel;
import com.genexus.ui.IFocusableControl;
import com.genexus.uifactory.IGXButton;
import com.genexus.uifactory.UIFactory;

import java.text.SimpleDateFormat;

/**
 * The example work panel of the edit control, as generated code builds it: a date field (picture
 * 99/99/99), an amount (ZZZ9.99) and a code of ten characters. Its Ok button prints the three
 * values the fields give and closes it.
 */
public final class wedit extends GXWorkpanel
{
	public wedit(int remoteHandle)
	{
		super(remoteHandle, new ModelContext(wedit.class));
	}

	protected String getFrmTitle()
	{
		return "Edit";
	}

	protected int getFrmTop()
	{
		return 0;
	}

	protected int getFrmLeft()
	{
		return 0;
	}

	protected int getFrmWidth()
	{
		return 260;
	}

	protected int getFrmHeight()
	{
		return 130;
	}

	protected int getBorderStyle()
	{
		return 3;
	}

	protected boolean getMaxButton()
	{
		return false;
	}

	protected boolean getMinButton()
	{
		return false;
	}

	protected boolean getCtrlBox()
	{
		return true;
	}

	protected GXMenuBar getMenuBar()
	{
		return ApplicationUI.getDefaultMenuBar(this);
	}

	public boolean menuActionPerformed(String action)
	{
		return false;
	}

	/**
	 * Opens the panel and runs the user interface until its window closes.
	 */
	public static void main(String args[])
	{
		new wedit(-1).execute();
		// This runs after execute, so the form exists before any of its events are dispatched.
		UIFactory.dispatchEvents();
	}

	public void execute()
	{
		start();
	}

	protected void screen()
	{
		// The panel is built first because every field, label and the button below are placed on
		// it.
		GXPanel1 = new GXPanel(this, 3, 21, 260, 130);
		// The first argument is the picture's length: 8 for 99/99/99, 7 for ZZZ9.99 and 10 for the
		// ten X's. The type constant matches the getter Ok uses on the field: getDateValue,
		// getDecimalValue or getStringValue.
		edtDate = new GXEdit(8, "99/99/99", UIFactory.getFont("Monospace", 0, 10), 90, 10, 90, 24, GXPanel1, false, 2, GXTypeConstants.DATE);
		edtAmount = new GXEdit(7, "ZZZ9.99", UIFactory.getFont("Monospace", 0, 10), 90, 40, 90, 24, GXPanel1, false, 2, GXTypeConstants.NUMERIC);
		edtCode = new GXEdit(10, "XXXXXXXXXX", UIFactory.getFont("Monospace", 0, 10), 90, 70, 120, 24, GXPanel1, false, 2, GXTypeConstants.CHAR);
		// Each label sits 4 pixels below the top of its field (14, 44, 74 against 10, 40, 70).
		UIFactory.getLabel(GXPanel1, "Date", 0, Integer.MAX_VALUE, UIFactory.getColor(8), UIFactory.getFont("Sans", 0, 9), false, 0, 10, 14, 70, 16);
		UIFactory.getLabel(GXPanel1, "Amount", 0, Integer.MAX_VALUE, UIFactory.getColor(8), UIFactory.getFont("Sans", 0, 9), false, 0, 10, 44, 70, 16);
		UIFactory.getLabel(GXPanel1, "Code", 0, Integer.MAX_VALUE, UIFactory.getColor(8), UIFactory.getFont("Sans", 0, 9), false, 0, 10, 74, 70, 16);
		bttOk = UIFactory.getGXButton(GXPanel1, "Ok", 180, 100, 71, 23, UIFactory.getFont("Sans", 0, 9));
		// The form listens to the button, and actionEventDispatch then recognises Ok with
		// isEventSource.
		bttOk.addActionListener(this);
		// Tab order is date, amount, code, Ok, and setFocusFirst starts at the date.
		focusManager.setControlList(new IFocusableControl[] {edtDate, edtAmount, edtCode, bttOk});
	}

	protected void GXStart()
	{
	}

	protected void setFocusFirst()
	{
		setFocus(edtDate, true);
	}

	/**
	 * Ok prints the values and closes the panel.
	 */
	protected void actionEventDispatch(Object eventSource)
	{
		if (bttOk.isEventSource(eventSource))
		{
			// The date is printed with a four-digit year whatever the field's picture shows, so 31
			// December 2024 prints as 2024-12-31.
			System.out.println("getDateValue: " + new SimpleDateFormat("yyyy-MM-dd").format(edtDate.getDateValue()));
			System.out.println("getDecimalValue: " + edtAmount.getDecimalValue());
			// The brackets make leading and trailing blanks in the ten-character code visible.
			System.out.println("getStringValue: [" + edtCode.getStringValue() + "]");
			// cleanup comes last, so all three fields are read before the form closes.
			cleanup();
		}
	}

	public boolean keyEventDispatch(Object eventSource, int keyCode)
	{
		return triggerEventEnter(eventSource, keyCode);
	}

	protected GXPanel GXPanel1;
	protected GXEdit edtDate;
	protected GXEdit edtAmount;
	protected GXEdit edtCode;
	protected IGXButton bttOk;
}
