/*
 * Tests run the converter as a separate Java process whose working directory is a fresh temporary
 * folder. Each test writes map.txt there, checks the first lines printed, then compares the SVG
 * file written as mapout followed by width x length. The folder starts empty for every test.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DonjonTSVtoSVGconverterTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    // Starts the program as a user would, in the temporary folder, and returns what it printed.
    private String run() throws Exception
    {
        // The classpath is the location the converter class was loaded from, so the child process
        // runs the same compiled code.
        String classes = Paths.get(DonjonTSVtoSVGconverter.class.getProtectionDomain()
                .getCodeSource().getLocation().toURI()).toString();
        // Relative names such as map.txt resolve in the temporary folder, and error output is
        // merged into what run returns.
        Process process = new ProcessBuilder(
                Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", classes, "DonjonTSVtoSVGconverter")
                .directory(folder.getRoot()).redirectErrorStream(true).start();
        // Output is read fully before waiting, so a full pipe cannot block the child; exit code 0
        // is expected even on error.
        String output = new String(process.getInputStream().readAllBytes());
        assertEquals(0, process.waitFor());
        return output;
    }

    private static String path(String d)
    {
        // The two spaces before stroke-width must match the output exactly.
        return "<path d=\"" + d + "\" stroke=\"red\"  stroke-width=\"3\" />\n";
    }

    @Test
    public void writesTheWallsOfEachOpenCell() throws Exception
    {
        Files.writeString(folder.newFile("map.txt").toPath(),
                "\t\t\t\t\n"
                + "\tF\tDR\tF\t\n"
                + "\tDS\tF\t\t\n"
                + "\t\t\t\t\n");
        // The existing output file must be replaced, not appended to.
        Files.writeString(folder.newFile("mapout5x4.txt").toPath(), "an old map");

        assertTrue(run().startsWith("Map width: 5\nMap length: 4\n"));
        // Each cell is 70 units, so 5 columns give width 350 and 4 rows give height 280; the cell
        // in row 1, column 1 starts at 70,70.
        assertEquals("<svg height=\"280\" width=\"350\">\n"
                + path("M 70 70 L 140 70")
                + path("M 70 70 L 70 140")
                + path("M 70 140 L 140 140")
                + path("M 140 70 L 210 70")
                + path("M 210 70 L 280 70")
                + path("M 280 70 L 280 140")
                + path("M 210 140 L 280 140")
                + path("M 210 140 L 210 210")
                + path("M 140 140 L 140 210")
                + path("M 140 210 L 210 210")
                + "</svg>", Files.readString(folder.getRoot().toPath().resolve("mapout5x4.txt")));
    }

    @Test
    public void readsLinesWhoseLastCellHasNoTab() throws Exception
    {
        // Each line ends on a letter, yet still counts as 2 columns.
        Files.writeString(folder.newFile("map.txt").toPath(), "\tF\n\tDR\n");

        assertTrue(run().startsWith("Map width: 2\nMap length: 2\n"));
        assertEquals("<svg height=\"140\" width=\"140\">\n"
                + path("M 70 0 L 140 0")
                + path("M 140 0 L 140 70")
                + path("M 70 0 L 70 70")
                + path("M 140 70 L 140 140")
                + path("M 70 70 L 70 140")
                + path("M 70 140 L 140 140")
                + "</svg>", Files.readString(folder.getRoot().toPath().resolve("mapout2x2.txt")));
    }

    @Test
    public void missingMapPrintsErrorAndWritesNothing() throws Exception
    {
        assertTrue(run().startsWith("Error\n"));
        // Without map.txt, no file at all may be created.
        assertArrayEquals(new String[0], folder.getRoot().list());
    }
}
