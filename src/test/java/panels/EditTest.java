/*
 * Opens the example's edit panel with example/client.cfg and pumps the display for 300 ms. Tests
 * set values through the panel's GXEdits, build extra GXEdits on its panel, and type by posting a
 * KeyDown and a KeyUp per character before pumping again. The checks read back the masked text,
 * the typed values and which field the focus manager holds, because filling a mask moves the focus
 * on.
 */
package panels;

import static org.junit.Assert.*;

import com.genexus.ClientPreferences;
import com.genexus.ConfigFileFinder;
import com.genexus.GXTypeConstants;
import com.genexus.ui.GXEdit;
import com.genexus.uifactory.IKeyEvent;
import com.genexus.uifactory.IKeyListener;
import com.genexus.uifactory.UIFactory;
import com.genexus.uifactory.swt.SWTKeyListener;
import com.genexus.uifactory.swt.SWTTextField;
import com.genexus.uifactory.swt.SWTUIFactory;
import com.genexus.util.IniFile;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.Date;
import java.util.GregorianCalendar;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The edit panel of the example, typed into through key events posted to the display, with the
 * example's client.cfg (FIELD_EXIT=3).
 */
public class EditTest
{
	private Display display = SWTUIFactory.getDisplay();
	private wedit panel;

	@Before
	public void open()
	{
		ConfigFileFinder.setConfigFilePrepend("example/client.cfg");
		panel = new wedit(-1);
		panel.execute();
		flush();
	}

	@After
	public void close()
	{
		panel.getFrame().dispose();
	}

	private void flush()
	{
		// Always runs the full 300 ms, sleeping 10 ms whenever nothing was dispatched.
		long end = System.currentTimeMillis() + 300;
		while (System.currentTimeMillis() < end)
			if (!display.readAndDispatch())
				try { Thread.sleep(10); } catch (InterruptedException e) {}
	}

	private void type(String keys)
	{
		for (char c : keys.toCharArray())
		{
			Event event = new Event();
			event.type = SWT.KeyDown;
			event.character = c;
			// Backspace and DEL get their SWT key codes; any other character is its own key code.
			event.keyCode = c == '\b'? SWT.BS: c == 0x7f? SWT.DEL: c;
			display.post(event);
			event.type = SWT.KeyUp;
			display.post(event);
		}
		flush();
	}

	private GXEdit edit(int length, String picture, int height, boolean password, int type)
	{
		// Builds an edit at (10, 100), 120 wide, on the panel, with a 10-point Monospace font.
		return new GXEdit(length, picture, UIFactory.getFont("Monospace", 0, 10), 10, 100, 120, height, panel.GXPanel1, password, 2, type);
	}

	private static Date day(int year, int month, int day)
	{
		// GregorianCalendar counts months from 0, so day(2024, 12, 31) passes 11.
		return new GregorianCalendar(year, month - 1, day).getTime();
	}

	@Test
	public void anEditBuildsItsFieldAndHandsItsValuesToItsPicture()
	{
		panel.edtDate.setValue(day(2024, 12, 31));
		assertEquals("12/31/24", panel.edtDate.getText());
		assertEquals(day(2024, 12, 31), panel.edtDate.getDateValue());
		// February 30 fits the mask but is no date, so the edit is not valid.
		panel.edtDate.setCaption("02/30/24");
		assertFalse(panel.edtDate.isValid());
		assertEquals(BigDecimal.ZERO, panel.edtAmount.getDecimalValue());
		panel.edtAmount.setValue(new BigDecimal("12.5"));
		// The picture pads the amount to two decimals and right-aligns it, giving "  12.50".
		assertEquals("  12.50", panel.edtAmount.getText());
		assertEquals(new BigDecimal("12.50"), panel.edtAmount.getDecimalValue());
		assertEquals(12, panel.edtAmount.getIntValue());
		panel.edtCode.setValue("abc");
		// Character values are padded with blanks to the edit's length of 10.
		assertEquals("abc       ", panel.edtCode.getStringValue());

		GXEdit password = edit(8, "", 20, true, GXTypeConstants.CHAR);
		assertEquals('*', ((Text) password.getIComponent().getUIPeer()).getEchoChar());
		GXEdit area = edit(100, "", 60, false, GXTypeConstants.LONGVARCHAR);
		assertTrue((((Text) area.getIComponent().getUIPeer()).getStyle() & SWT.MULTI) != 0);
		area.setValue("two\nlines");
		assertEquals("two\nlines", area.getStringValue());
		GXEdit suggest = new GXEdit(10, "", UIFactory.getFont("Monospace", 0, 10), 10, 100, 120, 20, panel.GXPanel1, false, 2, GXTypeConstants.CHAR, true, true, true);
		// A copy keeps the suggest flag.
		assertTrue(((GXEdit) suggest.copy()).getSuggest());
	}

	@Test
	public void aTextFieldKeepsItsAlignmentSelectionActionsMenuAndKeyListenersWhenRebuilt()
	{
		SWTTextField field = new SWTTextField(panel.GXPanel1, 10, 100, 120, 20, 10, 1);
		field.setText("hello");
		field.setSelectionStart(1);
		field.setSelectionEnd(3);
		assertEquals("el", field.getSelectedText());
		int[] actions = {0};
		field.addActionListener(event -> actions[0]++);
		field.getPopupMenu();
		field.setAlignment(1);
		Text text = (Text) field.getUIPeer();
		assertTrue((text.getStyle() & SWT.RIGHT) != 0);
		assertNotNull(text.getMenu());
		text.notifyListeners(SWT.MouseDoubleClick, new Event());
		assertEquals(1, actions[0]);

		SWTKeyListener keys = new SWTKeyListener(text, field);
		IKeyListener plain = (IKeyListener) panel.edtCode.getIComponent();
		// No assertion follows: adding a listener twice, removing both kinds and adding one back
		// must simply not throw.
		keys.addListenerFromTop(field);
		keys.addListenerFromTop(field);
		keys.addListener(plain);
		keys.removeListener(field);
		keys.removeListener(plain);
		keys.addListener(plain);
	}

	@Test
	public void aReadOnlyFieldDisabledGivesTheFocusAway() throws Exception
	{
		// Swaps the private ClientPreferences singleton for one read from FC_READONLY=1; the
		// finally puts the saved one back so later tests keep the usual preferences.
		Field preferences = ClientPreferences.class.getDeclaredField("instance");
		preferences.setAccessible(true);
		Object saved = preferences.get(null);
		preferences.set(null, new ClientPreferences(new IniFile(new ByteArrayInputStream("[Client]\nFC_READONLY=1\n".getBytes()))));
		try
		{
			panel.edtAmount.getIComponent().requestFocus();
			flush();
			((SWTTextField) panel.edtAmount.getIComponent()).setEnabled(false);
			flush();
			assertFalse(((Text) panel.edtAmount.getIComponent().getUIPeer()).isFocusControl());
		}
		finally
		{
			preferences.set(null, saved);
		}
	}

	@Test
	public void typedKeysFillTheMaskOnceEachAndFillingItMovesTheFocus()
	{
		// 'a' is refused by the date mask, and backspace blanks the last digit typed, giving "12/3
		// /  ".
		type("12a31\b");
		assertEquals("12/3 /  ", panel.edtDate.getText());
		// Finishing the mask moves the focus to the amount, whose six digits end in its decimals,
		// 123.45, and move it to the code.
		type("124");
		assertEquals("12/31/24", panel.edtDate.getText());
		assertSame(panel.edtAmount, panel.getFocusManager().getCurrent());
		type("012345");
		assertSame(panel.edtCode, panel.getFocusManager().getCurrent());
		type("hello");
		assertEquals(day(2024, 12, 31), panel.edtDate.getDateValue());
		assertEquals(new BigDecimal("123.45"), panel.edtAmount.getDecimalValue());
		assertEquals("hello     ", panel.edtCode.getStringValue());
	}

	@Test
	public void deleteAndSelectionBlankPositionsAndLeavingCompletesTheYear()
	{
		GXEdit date = edit(10, "99/99/9999", 20, false, GXTypeConstants.DATE);
		date.getIComponent().requestFocus();
		// Fills 12/31/24, then DEL at position 0 blanks only that digit, keeping the slashes and
		// the rest.
		type("123124");
		((Text) date.getIComponent().getUIPeer()).setSelection(0);
		type("\u007f");
		assertEquals(" 2/31/24  ", date.getText());
		type("1");
		panel.edtCode.getIComponent().requestFocus();
		flush();
		// Leaving the field completes the two-digit year to 2024.
		assertEquals("12/31/2024", date.getText());
		date.getIComponent().requestFocus();
		type("0");
		// After refocusing, the typed digit replaces the whole previous value.
		assertEquals("0 /  /    ", date.getText());

		panel.edtCode.setPicture("9999999999");
		panel.edtCode.getIComponent().requestFocus();
		type("a7");
		// An all-9 picture refuses the letter and keeps the digit.
		assertEquals("7         ", panel.edtCode.getText());
	}

	@Test
	public void aFreeTextFieldTakesEachKeyOnceAndRefusesAConsumedOne()
	{
		GXEdit text = edit(10, "", 20, false, GXTypeConstants.CHAR);
		text.getIComponent().addKeyListener(new IKeyListener()
		{
			public void keyPressed(IKeyEvent event)
			{
				// Consuming the key event keeps 'x' out of the text.
				if (event.getKeyChar() == 'x')
					event.consume();
			}

			public void keyReleased(IKeyEvent event)
			{
			}
		});
		text.getIComponent().requestFocus();
		type("axb");
		assertEquals("ab", text.getText());
	}
}
