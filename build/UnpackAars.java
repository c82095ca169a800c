import java.io.*;
import java.nio.file.*;
import java.util.zip.*;

/** Build step: unpacks classes.jar (and libs/*.jar) of every .aar in a folder into a classes folder. */
public class UnpackAars {
    public static void main(String[] args) throws IOException {
        Path dest = Paths.get(args[1]);
        File[] aars = new File(args[0]).listFiles((d, n) -> n.endsWith(".aar"));
        // listFiles gives null when args[0] is not a readable directory, and the step then ends
        // with nothing copied.
        if (aars == null) return;
        for (File aar : aars) {
            try (ZipFile zip = new ZipFile(aar)) {
                for (ZipEntry e : java.util.Collections.list(zip.entries())) {
                    String n = e.getName();
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        unjar(new ZipInputStream(zip.getInputStream(e)), dest);
                    }
                }
            }
        }
    }

    static void unjar(ZipInputStream in, Path dest) throws IOException {
        for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
            if (e.isDirectory() || !e.getName().endsWith(".class")) continue;
            Path out = dest.resolve(e.getName()).normalize();
            // Only names that still lie under dest after .. segments are resolved are written;
            // other entries are skipped.
            if (!out.startsWith(dest)) continue;
            Files.createDirectories(out.getParent());
            // Copies only the current entry's bytes. A class already written by an earlier jar is
            // replaced, so the last jar read wins.
            Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
