package com.genexus.uifactory.swt;

import static org.junit.Assert.*;

import com.genexus.Application;
import com.genexus.ConfigFileFinder;
import com.genexus.ModelContext;
import com.genexus.uifactory.IFrame;
import com.genexus.uifactory.UIFactory;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.swt.widgets.Shell;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * MDI forms are Windows-only: here (GTK) the client preferences that ask for them still give
 * top-level frames, and the MDI classes, which cannot load beside the GTK SWT, stay unloaded.
 */
public class MDIFrameChoiceTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void framesStayTopLevelOffWindowsWhenTheSettingsAskForMDIForms() throws Exception
	{
		Files.write(folder.newFile("client.cfg").toPath(), "[Client]\nMDI_FORMS=1\n".getBytes());
		// The prepended path points into the temporary folder, where client.cfg asks for MDI
		// forms.
		ConfigFileFinder.setConfigFilePrepend(new File(folder.getRoot(), "app.cfg").getPath());
		new ModelContext(getClass());

		// Off Windows the preference reads false even though the file sets it to 1.
		assertFalse(Application.getClientPreferences().getMDI_FORMS());
		IFrame frame = UIFactory.getFrame("Child", 0, 0, 200, 100, 1, true, true, true);
		// The frame must be exactly SWTFrame, not an MDI class.
		assertEquals(SWTFrame.class, frame.getClass());
		assertTrue(frame.getUIPeer() instanceof Shell);
		frame.dispose();
	}
}
