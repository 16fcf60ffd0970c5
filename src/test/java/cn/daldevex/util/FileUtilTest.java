/*
 * Runs FileUtil against a temporary folder that JUnit deletes after each test. Reading joins lines
 * with nothing between them, and a missing file reads as an empty string. Writing creates missing
 * parent folders and replaces content, except that an empty string leaves the file as it was;
 * appending adds to the end. By default reading strips a UTF-8 or UTF-16LE byte order mark and
 * decodes in the encoding the mark names. Listing skips dot-named files and folders, and file
 * times come back in seconds.
 */
package cn.daldevex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

public class FileUtilTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Builds a path under the temporary root without creating anything, so FileUtil itself has to
     * make any parent folders.
     */
    private String path(String name) {
        return new File(temp.getRoot(), name).getPath();
    }

    /**
     * Appends each part in turn, creating the file on the first write, so a test can put raw mark
     * bytes ahead of the encoded text.
     */
    private String write(String name, byte[]... parts) throws Exception {
        File file = new File(temp.getRoot(), name);
        for (byte[] part : parts) {
            Files.write(file.toPath(), part, java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.APPEND);
        }
        return file.getPath();
    }

    @Test
    public void writesAppendsAndReadsFiles() {
        String file = path("a/b/text.json");
        FileUtil.writeFile(file, "第一行\nline2");
        // The newline is gone: lines come back joined with nothing between them.
        assertEquals("第一行line2", FileUtil.ReadFile(file));
        FileUtil.writeFile(file, "new");
        FileUtil.appendFile(file, "+more");
        // false turns off mark skipping; with a mark present, it then comes back as the character
        // U+FEFF.
        assertEquals("new+more", FileUtil.ReadFile(file, false));
        FileUtil.writeFile(file, "");
        assertEquals("new+more", FileUtil.ReadFile(file));
        assertEquals("", FileUtil.ReadFile(path("missing.json")));
    }

    @Test
    public void readSkipsAByteOrderMarkAndReadsInTheEncodingItNames() throws Exception {
        byte[] utf8Bom = {(byte) 0xEF, (byte) 0xBB, (byte) 0xBF};
        String utf8 = write("utf8.json", utf8Bom, "{\"a\":\"中\"}".getBytes(StandardCharsets.UTF_8));
        assertEquals("{\"a\":\"中\"}", FileUtil.ReadFile(utf8));
        assertEquals("\uFEFF{\"a\":\"中\"}", FileUtil.ReadFile(utf8, false));

        byte[] utf16Bom = {(byte) 0xFF, (byte) 0xFE};
        String utf16 = write("utf16.json", utf16Bom, "{\"b\":2}".getBytes(StandardCharsets.UTF_16LE));
        assertEquals("{\"b\":2}", FileUtil.ReadFile(utf16));

        // A one-byte file is shorter than any mark and must still be read as plain text.
        assertEquals("x", FileUtil.ReadFile(write("short.json", "x".getBytes(StandardCharsets.UTF_8))));
    }

    @Test
    public void listsCopiesCreatesTimesAndDeletes() throws Exception {
        FileUtil.writeFile(path("tree/one.txt"), "1");
        FileUtil.writeFile(path("tree/sub/two.txt"), "2");
        FileUtil.writeFile(path("tree/.hidden/three.txt"), "3");
        FileUtil.writeFile(path("tree/.four.txt"), "4");
        List<File> files = FileUtil.getAllFiles(path("tree"));
        // Only one.txt and sub/two.txt count; .four.txt and everything under .hidden are left out.
        assertEquals(2, files.size());

        FileUtil.copy(path("tree/sub/two.txt"), path("tree/copy.txt"));
        assertEquals("2", FileUtil.ReadFile(path("tree/copy.txt")));

        File created = FileUtil.createFile(path("tree/new/dir/empty.txt"));
        assertTrue(created.isFile());
        FileUtil.createFolder(path("tree/folder"));
        assertTrue(new File(path("tree/folder")).isDirectory());

        long seconds = new File(path("tree/one.txt")).lastModified() / 1000;
        // lastModified is in milliseconds, so dividing by 1000 gives the seconds that getFileTime
        // returns; a missing file gives 0.
        assertEquals(seconds, FileUtil.getFileTime(path("tree/one.txt")));
        assertEquals(0, FileUtil.getFileTime(path("tree/none.txt")));

        // The folder still holds files and subfolders, so deletion has to be recursive; a second
        // call on the vanished path returns false.
        assertTrue(FileUtil.deleteFile(path("tree")));
        assertFalse(new File(path("tree")).exists());
        assertFalse(FileUtil.deleteFile(path("tree")));
    }

    @Test
    public void mainWritesItsFileAndReadsAnother() {
        // main's Windows paths are plain relative names here, under the tests' working folder
        File written = new File("D:\\writeFile.json");
        // finally removes the written file even when the assertion fails, so a rerun starts clean.
        try {
            FileUtil.main(new String[0]);
            assertEquals("aaaaa", FileUtil.ReadFile(written.getPath()));
        } finally {
            written.delete();
        }
    }
}
