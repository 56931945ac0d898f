/*
 * Checks that FileResponse reads a file's exact bytes, whether given a bare name or a path that
 * climbs back into the working directory, and that a missing file fails with IOException.
 */
package HTTPClient;

import static org.junit.Assert.assertArrayEquals;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Test;

public class FileResponseTest
{
    @Test
    public void givesTheBytesOfAFileInTheWorkingDirectory() throws IOException
    {
        File file = new File("FileResponseTest.txt");
        byte[] bytes = "some bytes\r\n".getBytes();
        Files.write(file.toPath(), bytes);
        try
        {
            assertArrayEquals(bytes, new FileResponse(file.getName()).getData());
            // "src/../" leads back to the working directory, so the same file must also be found
            // through a path with a parent step.
            assertArrayEquals(bytes, new FileResponse("src/../" + file.getName()).getData());
        }
        finally
        {
            file.delete();
        }
    }

    @Test(expected = IOException.class)
    public void refusesAMissingFile() throws IOException
    {
        new FileResponse("FileResponseTest.missing");
    }
}
