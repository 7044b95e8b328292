import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Build helper, run by exec-maven-plugin through the JDK's single-file source launcher
 * ({@code java src/build/AarAapt.java key=value ...}); it needs nothing but the JDK and aapt.
 *
 * <ol>
 *   <li>For every AAR dependency: unpacks classes.jar and libs/*.jar into {@code classes} (or
 *       {@code testClasses} for test-scoped AARs), res/ into {@code work}/NAME/res, and reads the
 *       library's package from its AndroidManifest.xml. The aapt2-only {@code <id name="x"/>}
 *       values tag (lifecycle 2.3, savedstate 1.1) is rewritten to {@code <item type="id" .../>},
 *       which aapt v1 understands.
 *   <li>Runs aapt (v1) once over the app's res plus every library res dir (app first, then
 *       libraries in Maven dependency order; the first match wins), writing R.java with final
 *       ids for the app package and for every library package that has resources
 *       (--extra-packages), and the resource APK that Robolectric loads.
 * </ol>
 *
 * <p>Keys: aapt, aars, testAars (lists separated by the path separator, as written by
 * dependency:build-classpath), work, classes, testClasses, manifest, res, androidJar, rJava, apk.
 */
public class AarAapt {
  private static final Pattern PACKAGE = Pattern.compile("\\spackage\\s*=\\s*\"([^\"]+)\"");

  public static void main(String[] args) throws Exception {
    Map<String, String> opt = new HashMap<>();
    for (String arg : args) {
      int eq = arg.indexOf('=');
      if (eq < 0) {
        throw new IllegalArgumentException("expected key=value, got: " + arg);
      }
      opt.put(arg.substring(0, eq), arg.substring(eq + 1));
    }
    Path work = Paths.get(opt.get("work"));
    Path rJava = Paths.get(opt.get("rJava"));
    Path apk = Paths.get(opt.get("apk"));
    List<String> cmd = new ArrayList<>(List.of(opt.getOrDefault("aapt", "aapt"),
        "package", "-f", "-m", "--auto-add-overlay",
        "-M", opt.get("manifest"), "-I", opt.get("androidJar"),
        "-J", rJava.toString(), "-F", apk.toString(), "-S", opt.get("res")));
    Path assets = Paths.get(opt.get("res")).resolveSibling("assets");
    if (Files.isDirectory(assets)) {
      cmd.add("-A");
      cmd.add(assets.toString());
    }
    Set<String> libraryPackages = new LinkedHashSet<>();
    List<String[]> aars = new ArrayList<>();
    for (String aar : opt.getOrDefault("aars", "").split(File.pathSeparator)) {
      aars.add(new String[] {aar, opt.get("classes")});
    }
    for (String aar : opt.getOrDefault("testAars", "").split(File.pathSeparator)) {
      aars.add(new String[] {aar, opt.get("testClasses")});
    }
    for (String[] aar : aars) {
      if (!aar[0].endsWith(".aar")) {
        continue;
      }
      Path libDir = work.resolve(Paths.get(aar[0]).getFileName().toString().replaceFirst("\\.aar$", ""));
      String pkg = unpack(Paths.get(aar[0]), libDir, Paths.get(aar[1]));
      if (Files.isDirectory(libDir.resolve("res"))) {
        cmd.add("-S");
        cmd.add(libDir.resolve("res").toString());
        if (pkg != null) {
          libraryPackages.add(pkg);
        }
      }
    }
    if (!libraryPackages.isEmpty()) {
      cmd.add("--extra-packages");
      cmd.add(String.join(":", libraryPackages));
    }
    Files.createDirectories(rJava);
    Files.createDirectories(apk.toAbsolutePath().getParent());
    System.out.println("[AarAapt] " + String.join(" ", cmd));
    if (!Files.isRegularFile(Paths.get(opt.get("androidJar")))) {
      System.err.println("[AarAapt] missing " + opt.get("androidJar")
          + " (apt-get install aapt android-framework-res)");
      System.exit(2);
    }
    Process aapt;
    try {
      aapt = new ProcessBuilder(cmd).inheritIO().start();
    } catch (IOException e) {
      System.err.println("[AarAapt] cannot run " + cmd.get(0) + ": " + e.getMessage()
          + " (apt-get install aapt android-framework-res)");
      System.exit(2);
      return;
    }
    int rc = aapt.waitFor();
    if (rc != 0) {
      System.err.println("[AarAapt] aapt failed with exit code " + rc);
    }
    System.exit(rc);
  }

  /** Unpacks one AAR; returns the package named in its AndroidManifest.xml (or null). */
  private static String unpack(Path aar, Path libDir, Path classesDir) throws IOException {
    deleteRecursively(libDir);
    String pkg = null;
    try (ZipFile zip = new ZipFile(aar.toFile())) {
      for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
        ZipEntry entry = e.nextElement();
        String name = entry.getName();
        if (entry.isDirectory()) {
          continue;
        }
        if (name.equals("classes.jar") || name.matches("libs/[^/]+\\.jar")) {
          try (ZipInputStream jar = new ZipInputStream(zip.getInputStream(entry))) {
            for (ZipEntry c; (c = jar.getNextEntry()) != null; ) {
              if (c.isDirectory() || c.getName().equals("META-INF/MANIFEST.MF")) {
                continue;
              }
              copy(jar, classesDir, c.getName());
            }
          }
        } else if (name.matches("res/values[^/]*/[^/]+\\.xml")) {
          try (InputStream in = zip.getInputStream(entry)) {
            String xml = new String(in.readAllBytes(), StandardCharsets.UTF_8)
                .replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
            copy(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), libDir, name);
          }
        } else if (name.startsWith("res/")) {
          try (InputStream in = zip.getInputStream(entry)) {
            copy(in, libDir, name);
          }
        } else if (name.equals("AndroidManifest.xml")) {
          try (InputStream in = zip.getInputStream(entry)) {
            Matcher m = PACKAGE.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            pkg = m.find() ? m.group(1) : null;
          }
        }
      }
    }
    return pkg;
  }

  private static void copy(InputStream in, Path root, String entryName) throws IOException {
    Path target = root.resolve(entryName).normalize();
    if (!target.startsWith(root.normalize())) {
      throw new IOException("zip entry outside target dir: " + entryName);
    }
    Files.createDirectories(target.getParent());
    Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
  }

  private static void deleteRecursively(Path dir) throws IOException {
    if (Files.exists(dir)) {
      try (Stream<Path> paths = Files.walk(dir)) {
        for (Path p : (Iterable<Path>) paths.sorted(Comparator.reverseOrder())::iterator) {
          Files.delete(p);
        }
      }
    }
  }
}
