// The Android step of the Maven build (generate-sources), run by exec-maven-plugin as a single-file program:
//   java build/AndroidPrep.java <basedir> <framework-res.apk> <android-all.jar>
// 1. links the sources that aren't on the pom's out-list (build.outList) into target/src-main;
// 2. unpacks each AAR's classes into target/classes (test-only AARs into target/test-classes);
// 3. copies the app's and the AARs' resources into target/res-work, rewritten for Debian's aapt (v1),
//    leaving out what the API 29 framework-res.apk lacks;
// 4. runs aapt: target/resources.apk and the symbol table;
// 5. puts the dropped android: attrs back into the styleables, with their ids from android-all;
// 6. writes R for com.valvovia.tsal and one R per library package into target/generated-sources/aapt;
// 7. writes the test_config.properties that Robolectric's binary resource mode reads.
import java.io.*;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.MessageDigest;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

public class AndroidPrep {
    /**
     * Package of the app's R, and the value written as android_custom_package; an AAR that
     * declares this package gets no separate R.
     */
    static final String APP = "com.valvovia.tsal";
    static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    static final Pattern ANDROID_REF = Pattern.compile("[@?]android:(?:([a-zA-Z]+)/)?([A-Za-z0-9_.]+)");
    /**
     * Set in main. base is made absolute, so every path built from it, including link targets and
     * unzip targets, is absolute too.
     */
    static Path base, target, fwApk;
    /**
     * API level of the framework apk, set by readFramework; copyRes leaves out res folders whose
     * -vNN qualifier is higher.
     */
    static int fwLevel;
    /**
     * type/name of each framework resource whose spec flags have bit 0x40000000 set; fwHas answers
     * every framework lookup from this set alone.
     */
    static Set<String> fwPublic = new HashSet<>();
    /**
     * Macro name to body, filled from all res folders before any is copied; a later folder's macro
     * replaces an earlier one with the same name.
     */
    static Map<String, String> macros = new HashMap<>();
    /**
     * Styleable name and android attr name (prefix stripped) of each entry that fixValues removed,
     * for restoreAndroidAttrs to put back after aapt.
     */
    static List<String[]> droppedStyleableAttrs = new ArrayList<>();
    /**
     * One description per left-out item; the TreeSet sorts them and drops repeats before they are
     * written to res-dropped.txt.
     */
    static Set<String> dropped = new TreeSet<>();

    public static void main(String[] args) throws Exception {
        base = Path.of(args[0]).toAbsolutePath();
        fwApk = Path.of(args[1]);
        Path androidAll = Path.of(args[2]);
        target = base.resolve("target");
        linkSources();
        List<Path> aars = readList("aars-compile.txt");
        List<Path> testAars = readList("aars-test.txt");
        // An AAR on both lists goes only into classes, so test-classes gets only the test-only
        // AARs.
        testAars.removeAll(aars);
        for (Path aar : aars) unpackClasses(aar, target.resolve("classes"));
        for (Path aar : testAars) unpackClasses(aar, target.resolve("test-classes"));

        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        Path appRes = base.resolve("src/main/res");
        Path assets = base.resolve("src/main/assets");
        Path gen = target.resolve("generated-sources/aapt");
        Path stamp = target.resolve("res-work/.stamp");
        // Hashes the AAR paths, this script, and every file under the manifest, res, assets and
        // android-all inputs.
        String key = inputsKey(aars, manifest, appRes, assets, androidAll);
        // Resources are rebuilt unless the stamp holds the same key and the generated R sources
        // still exist.
        if (!(Files.exists(stamp) && Files.readString(stamp).equals(key) && Files.exists(gen))) {
            resources(aars, manifest, appRes, assets, gen, androidAll);
            // Written after resources, because resources deletes and recreates res-work, the
            // folder that holds the stamp.
            Files.writeString(stamp, key);
        }
        // Written on every run, even when resources are skipped, with absolute paths taken from
        // base.
        Path cfg = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        Files.writeString(cfg, "android_merged_manifest=" + manifest + "\n"
                + "android_merged_resources=" + appRes + "\n"
                + "android_merged_assets=" + assets + "\n"
                + "android_resource_apk=" + target.resolve("resources.apk") + "\n"
                + "android_custom_package=" + APP + "\n");
    }

    // ---- 1. sources ----
    static void linkSources() throws Exception {
        String pom = Files.readString(base.resolve("pom.xml"));
        // Each non-blank line inside <build.outList> that doesn't begin with <!-- is a glob over
        // paths relative to src/main/java; with no such element, nothing is left out.
        Matcher m = Pattern.compile("<build.outList>(.*?)</build.outList>", Pattern.DOTALL).matcher(pom);
        List<Pattern> out = new ArrayList<>();
        if (m.find()) {
            for (String line : m.group(1).split("\n")) {
                line = line.strip();
                if (line.isEmpty() || line.startsWith("<!--")) continue;
                out.add(glob(line));
            }
        }
        Path dst = target.resolve("src-main");
        // Cleared first, so files deleted from the sources or newly put on the out-list leave no
        // stale link behind.
        deleteTree(dst);
        Files.createDirectories(dst);
        int kept = 0, left = 0;
        for (String root : List.of("src/main/java", "stubs/android")) {
            Path src = base.resolve(root);
            if (!Files.isDirectory(src)) continue;
            try (Stream<Path> files = Files.walk(src)) {
                for (Path f : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                    // Separators become '/' so the globs match on any platform.
                    String rel = src.relativize(f).toString().replace('\\', '/');
                    // Only src/main/java is filtered; every file under stubs/android is linked.
                    if (root.equals("src/main/java") && out.stream().anyMatch(p -> p.matcher(rel).matches())) {
                        left++;
                        continue;
                    }
                    Path link = dst.resolve(rel);
                    Files.createDirectories(link.getParent());
                    // A link, not a copy: its target is absolute, and edits to a source file show
                    // through without rerunning this step.
                    Files.createSymbolicLink(link, f);
                    kept++;
                }
            }
        }
        System.out.println("[android-prep] sources: " + kept + " built, " + left + " on the out-list");
    }

    static Pattern glob(String g) {
        StringBuilder re = new StringBuilder();
        for (int i = 0; i < g.length(); i++) {
            char c = g.charAt(i);
            if (c == '*' && i + 1 < g.length() && g.charAt(i + 1) == '*') { re.append(".*"); i++; }
            else if (c == '*') re.append("[^/]*");
            else re.append(Pattern.quote(String.valueOf(c)));
        }
        return Pattern.compile(re.toString());
    }

    static void deleteTree(Path p) throws IOException {
        // Checked without following links, so a dangling symlink at p is still removed.
        if (!Files.exists(p, LinkOption.NOFOLLOW_LINKS)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse order visits children before their parents, so each folder is empty when it
            // is deleted. Files.walk doesn't follow symlinks, so links in src-main are removed
            // without touching their targets.
            for (Path q : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(q);
        }
    }

    static List<Path> readList(String name) throws IOException {
        Path f = target.resolve(name);
        List<Path> l = new ArrayList<>();
        if (!Files.exists(f)) return l;
        // A missing list file means no AARs of that kind. Entries are separated by the platform
        // path separator, and blank ones are skipped.
        for (String s : Files.readString(f).strip().split(File.pathSeparator)) if (!s.isBlank()) l.add(Path.of(s));
        return l;
    }

    // ---- 2. classes ----
    static Path aarDir(Path aar) { return target.resolve("aar/" + aar.getFileName().toString().replace(".aar", "")); }

    static void unpackClasses(Path aar, Path into) throws IOException {
        Path dir = aarDir(aar);
        // One marker file per destination (.classes-classes or .classes-test-classes), so an AAR's
        // jars are unpacked into a given folder only once across runs.
        Path done = dir.resolve(".classes-" + into.getFileName());
        if (Files.exists(done)) return;
        // The whole AAR is extracted, so resources later finds its manifest, R.txt and res folder
        // here.
        unzip(aar, dir, n -> true);
        List<Path> jars = new ArrayList<>();
        if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
        if (Files.isDirectory(dir.resolve("libs")))
            try (Stream<Path> s = Files.list(dir.resolve("libs"))) { s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add); }
        // From META-INF, only service registrations and .kotlin_module files are kept. A later jar
        // overwrites same-named files from an earlier one.
        for (Path jar : jars) unzip(jar, into, n -> !n.startsWith("META-INF/") || n.startsWith("META-INF/services/") || n.endsWith(".kotlin_module"));
        Files.createFile(done);
    }

    static void unzip(Path zip, Path into, java.util.function.Predicate<String> keep) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (e.isDirectory() || !keep.test(e.getName())) continue;
                // Entries whose normalised path falls outside into, for example through ../, are
                // skipped.
                Path out = into.resolve(e.getName()).normalize();
                if (!out.startsWith(into)) continue;
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static String inputsKey(List<Path> aars, Path... more) throws Exception {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        List<Path> all = new ArrayList<>(aars);
        // This script is part of the key, so editing it forces a rebuild.
        all.add(base.resolve("build/AndroidPrep.java"));
        for (Path p : more) {
            // Folders are walked in sorted order, so the key doesn't depend on listing order.
            if (Files.isDirectory(p)) try (Stream<Path> s = Files.walk(p)) { s.filter(Files::isRegularFile).sorted().forEach(all::add); }
            else all.add(p);
        }
        for (Path p : all) {
            md.update(p.toString().getBytes(StandardCharsets.UTF_8));
            // Each existing file adds its modification time XOR its size; a missing path adds only
            // its name.
            if (Files.exists(p)) md.update(Long.toString(Files.getLastModifiedTime(p).toMillis() ^ Files.size(p)).getBytes());
        }
        return HexFormat.of().formatHex(md.digest());
    }

    // ---- 3-6. resources ----
    static void resources(List<Path> aars, Path manifest, Path appRes, Path assets, Path gen, Path androidAll) throws Exception {
        // Fills fwPublic and fwLevel, which every check in copyRes relies on, so it must run
        // first.
        readFramework();
        Path work = target.resolve("res-work");
        deleteTree(work);
        Files.createDirectories(work);
        List<Path> resDirs = new ArrayList<>();
        // R.txt path to package, in AAR order; only AARs with both a package attribute and an
        // R.txt are listed.
        Map<Path, String> libPackages = new LinkedHashMap<>();
        if (Files.isDirectory(appRes)) resDirs.add(appRes);
        for (Path aar : aars) {
            Path dir = aarDir(aar);
            // AARs unpacked in an earlier run already have their manifest; any other AAR is
            // extracted here.
            if (!Files.exists(dir.resolve("AndroidManifest.xml"))) unzip(aar, dir, n -> true);
            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
            if (m.find() && Files.exists(dir.resolve("R.txt"))) libPackages.put(dir.resolve("R.txt"), m.group(1));
            if (Files.isDirectory(dir.resolve("res"))) resDirs.add(dir.resolve("res"));
        }
        // Macros are collected from all folders before any copy, so a file can use a macro defined
        // in another AAR.
        for (Path r : resDirs) collectMacros(r);
        List<String> sArgs = new ArrayList<>();
        int i = 0;
        for (Path r : resDirs) {
            // Each source folder gets its own numbered copy (000, 001, ...), with the app's res
            // first when present, so same-named files in different AARs don't collide.
            Path w = work.resolve(String.format("%03d", i++));
            copyRes(r, w, r.equals(appRes));
            sArgs.add("-S");
            sArgs.add(w.toString());
        }
        Path symbols = target.resolve("aapt-symbols");
        Files.createDirectories(symbols);
        Files.createDirectories(gen);
        // -I gives aapt the framework apk so android: references resolve, -F names the output apk,
        // and --output-text-symbols puts R.txt in aapt-symbols.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", manifest.toString(),
                "-I", fwApk.toString(), "-J", target.resolve("aapt-java").toString(), "-F", target.resolve("resources.apk").toString(),
                "--output-text-symbols", symbols.toString()));
        Files.createDirectories(target.resolve("aapt-java"));
        cmd.addAll(sArgs);
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // Output and errors share one stream, which is read fully before waitFor so aapt can't
        // block on a full pipe; it is printed only on failure.
        String outText = new String(p.getInputStream().readAllBytes());
        if (p.waitFor() != 0) {
            System.err.println(outText);
            throw new IllegalStateException("aapt failed");
        }
        Files.write(target.resolve("res-dropped.txt"), dropped);
        // 5. the symbol table, with the dropped android: attrs put back
        Map<String, Map<String, String>> table = readSymbols(symbols.resolve("R.txt"));
        // Must run before any R is written, because every R takes its values from this table.
        restoreAndroidAttrs(table, androidAll);
        // 6. the R classes
        deleteTree(gen);
        writeR(gen, APP, table, null);
        Map<String, Map<String, Map<String, String>>> perPackage = new TreeMap<>();
        for (Map.Entry<Path, String> e : libPackages.entrySet()) {
            // The app's package already got its full R above.
            if (e.getValue().equals(APP)) continue;
            Map<String, Map<String, String>> lib = readSymbols(e.getKey());
            Map<String, Map<String, String>> into = perPackage.computeIfAbsent(e.getValue(), k -> new TreeMap<>());
            // AARs that share a package are merged into one R for that package.
            lib.forEach((type, names) -> into.computeIfAbsent(type, k -> new TreeMap<>()).putAll(names));
        }
        // A library R lists the names from its own R.txt but takes their values from the app
        // table, skipping names missing there, so its ids match resources.apk.
        for (var e : perPackage.entrySet()) writeR(gen, e.getKey(), table, e.getValue());
        System.out.println("[android-prep] resources: " + resDirs.size() + " res folders, R for " + (perPackage.size() + 1)
                + " packages; left out: " + dropped.size() + " (target/res-dropped.txt)");
    }

    static void readFramework() throws Exception {
        Process p = new ProcessBuilder("aapt", "dump", "resources", fwApk.toString()).redirectErrorStream(true).start();
        // Matches aapt dump lines of the form "spec resource 0x... android:type/name:
        // flags=0x..."; group 1 is the type, group 2 the name and group 3 the flags.
        Pattern spec = Pattern.compile("spec resource 0x[0-9a-f]+ android:([^/]+)/(\\S+): flags=0x([0-9a-f]+)");
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
            for (String line; (line = r.readLine()) != null; ) {
                Matcher m = spec.matcher(line);
                if (m.find() && (Long.parseLong(m.group(3), 16) & 0x40000000L) != 0) fwPublic.add(m.group(1) + "/" + m.group(2));
            }
        }
        p.waitFor();
        Process q = new ProcessBuilder("aapt", "dump", "xmltree", fwApk.toString(), "AndroidManifest.xml").redirectErrorStream(true).start();
        String man = new String(q.getInputStream().readAllBytes());
        q.waitFor();
        Matcher m = Pattern.compile("platformBuildVersionCode\\S*=\\(type 0x10\\)0x([0-9a-f]+)").matcher(man);
        Matcher v = Pattern.compile("versionCode\\S*=\\(type 0x10\\)0x([0-9a-f]+)").matcher(man);
        // The integer is printed in hex, so "(type 0x10)0x1d" gives 29. platformBuildVersionCode
        // is preferred, then versionCode; with neither, the level is 29.
        fwLevel = m.find() ? Integer.parseInt(m.group(1), 16) : v.find() ? Integer.parseInt(v.group(1), 16) : 29;
    }

    static boolean fwHas(String type, String name) {
        // An attr is assumed when no type is given, as in "?android:textColor".
        if (type == null) type = "attr";
        return fwPublic.contains(type + "/" + name);
    }

    /** False where a value names an android: resource that the framework lacks. */
    static boolean refsOk(String value) {
        Matcher m = ANDROID_REF.matcher(value);
        while (m.find()) {
            String type = m.group(1);
            // An @android: reference without a type is not checked and passes.
            if (value.charAt(m.start()) == '@' && type == null) continue;
            // For example, "?android:attr/foo" fails unless attr/foo is public in the framework;
            // the first failing reference makes the whole value fail.
            if (!fwHas(type, m.group(2))) return false;
        }
        return true;
    }

    static int qualifierLevel(String dirName) {
        // "values-night-v29" gives 29 and "values" gives 0, so a folder without a version
        // qualifier is always kept.
        Matcher m = Pattern.compile("-v(\\d+)(?:-|$)").matcher(dirName);
        return m.find() ? Integer.parseInt(m.group(1)) : 0;
    }

    static void collectMacros(Path res) throws Exception {
        try (Stream<Path> s = Files.walk(res)) {
            // Only .xml files directly inside a folder whose name starts with values are read.
            for (Path f : (Iterable<Path>) s.filter(x -> x.getParent().getFileName().toString().startsWith("values")
                    && x.toString().endsWith(".xml"))::iterator) {
                String t = Files.readString(f);
                if (!t.contains("<macro")) continue;
                // A plain-text scan, not an XML parse; each body is trimmed but otherwise kept as
                // written.
                Matcher m = Pattern.compile("<macro name=\"([^\"]+)\">(.*?)</macro>", Pattern.DOTALL).matcher(t);
                while (m.find()) macros.put(m.group(1), m.group(2).strip());
            }
        }
    }

    static String inlineMacros(String t) {
        // Up to four passes, so a macro whose body uses another macro is expanded to a depth of
        // four; an unknown macro is left as written.
        for (int round = 0; round < 4 && t.contains("@macro/"); round++) {
            Matcher m = Pattern.compile("@macro/([A-Za-z0-9_.]+)").matcher(t);
            StringBuilder sb = new StringBuilder();
            while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group())));
            m.appendTail(sb);
            t = sb.toString();
        }
        return t;
    }

    static void copyRes(Path res, Path work, boolean own) throws Exception {
        try (Stream<Path> dirs = Files.list(res)) {
            for (Path d : (Iterable<Path>) dirs.filter(Files::isDirectory)::iterator) {
                String dn = d.getFileName().toString();
                // A folder for a newer API level than the framework is skipped whole.
                if (qualifierLevel(dn) > fwLevel) {
                    dropped.add("folder " + res + "/" + dn);
                    continue;
                }
                Path wd = work.resolve(dn);
                Files.createDirectories(wd);
                try (Stream<Path> fs = Files.list(d)) {
                    for (Path f : (Iterable<Path>) fs::iterator) {
                        Path wf = wd.resolve(f.getFileName());
                        if (!f.toString().endsWith(".xml")) { Files.copy(f, wf); continue; }
                        // Macros are inlined before parsing; fixValues then removes the <macro>
                        // definitions themselves.
                        String t = inlineMacros(Files.readString(f));
                        Document doc = parse(t);
                        // The APP prefix marks the app's own files; drop and fixXml print warnings
                        // only for those files.
                        String where = (own ? "APP " : "") + res + "/" + dn + "/" + f.getFileName();
                        // Folders named values* hold resource definitions; XML in any other folder
                        // is checked attribute by attribute.
                        if (dn.startsWith("values")) fixValues(doc, where); else fixXml(doc.getDocumentElement(), where);
                        write(doc, wf);
                    }
                }
            }
        }
    }

    static Document parse(String t) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        // Namespace awareness lets fixXml read each attribute's namespace URI and local name.
        f.setNamespaceAware(true);
        return f.newDocumentBuilder().parse(new ByteArrayInputStream(t.getBytes(StandardCharsets.UTF_8)));
    }

    static void write(Document doc, Path out) throws Exception {
        var tr = TransformerFactory.newInstance().newTransformer();
        tr.setOutputProperty(OutputKeys.ENCODING, "utf-8");
        tr.transform(new DOMSource(doc), new StreamResult(out.toFile()));
    }

    static void drop(Node n, String why) {
        if (why.startsWith("APP ")) System.out.println("[android-prep] WARNING: left out of the app's own " + why);
        dropped.add(why);
        // Removes n from its parent; callers loop over a list copied by children, so their loop
        // isn't disturbed.
        n.getParentNode().removeChild(n);
    }

    static void fixValues(Document doc, String where) {
        Element root = doc.getDocumentElement();
        // children returns a copy of the element list, so nodes can be removed inside the loop.
        for (Element e : children(root)) {
            String tag = e.getTagName(), name = e.getAttribute("name");
            if (tag.equals("macro")) { root.removeChild(e); continue; }
            // <id> becomes <item type="id">, and the name attribute stays.
            if (tag.equals("id")) { doc.renameNode(e, null, "item"); e.setAttribute("type", "id"); }
            // A dimen ending in % becomes a fraction item: <dimen name="x">50%</dimen> turns into
            // <item name="x" type="dimen" format="fraction">50%</item>.
            if (tag.equals("dimen") && e.getTextContent().strip().endsWith("%")) {
                doc.renameNode(e, null, "item");
                e.setAttribute("type", "dimen");
                e.setAttribute("format", "fraction");
            }
            if (tag.equals("declare-styleable")) {
                for (Element a : children(e)) {
                    String an = a.getAttribute("name");
                    if (!an.startsWith("android:")) continue;
                    // An android: entry only names a framework attr, so its format and children
                    // are cleared.
                    a.removeAttribute("format");
                    while (a.getFirstChild() != null) a.removeChild(a.getFirstChild());
                    // substring(8) strips the 8-character android: prefix. Attrs the framework
                    // lacks are removed here and put back by restoreAndroidAttrs after aapt.
                    if (!fwHas("attr", an.substring(8))) {
                        droppedStyleableAttrs.add(new String[]{name, an.substring(8)});
                        drop(a, where + ": styleable " + name + " " + an);
                    }
                }
                continue;
            }
            // An android: attr declaration is removed when the framework lacks that attr.
            if (tag.equals("attr") && name.startsWith("android:") && !fwHas("attr", name.substring(8))) { drop(e, where + ": " + name); continue; }
            if (tag.equals("style") || tag.equals("array") || tag.equals("string-array") || tag.equals("integer-array")) {
                // A parent that names a missing framework resource drops the whole style or array.
                if (!refsOk(e.getAttribute("parent"))) { drop(e, where + ": " + tag + " " + name + " parent"); continue; }
                for (Element it : children(e)) {
                    String in = it.getAttribute("name");
                    // Each item is dropped on its own when it sets a missing android: attr or its
                    // value refers to a missing framework resource.
                    if ((in.startsWith("android:") && !fwHas("attr", in.substring(8))) || !refsOk(it.getTextContent()))
                        drop(it, where + ": " + name + " item " + in + " " + it.getTextContent().strip());
                }
                continue;
            }
            // Any other value element is dropped when its text refers to a missing framework
            // resource.
            if (!refsOk(e.getTextContent())) drop(e, where + ": " + tag + " " + name);
        }
    }

    static void fixXml(Element e, String where) {
        NamedNodeMap attrs = e.getAttributes();
        // Walks backwards because removing an attribute shifts the indices of the attributes after
        // it.
        for (int i = attrs.getLength() - 1; i >= 0; i--) {
            Attr a = (Attr) attrs.item(i);
            // An attribute is removed when it is a framework attr the apk lacks or when its value
            // refers to a missing framework resource.
            if ((ANDROID_NS.equals(a.getNamespaceURI()) && !fwHas("attr", a.getLocalName())) || !refsOk(a.getValue())) {
                dropped.add(where + ": " + e.getTagName() + " " + a.getName() + "=" + a.getValue());
                if (where.startsWith("APP ")) System.out.println("[android-prep] WARNING: left out of the app's own " + where + ": " + a.getName());
                e.removeAttributeNode(a);
            } else if (a.getValue().startsWith("@id/")) {
                // "@id/x" is rewritten to "@+id/x" so the id is declared wherever it is
                // referenced.
                a.setValue("@+id/" + a.getValue().substring(4));
            }
        }
        for (Element c : children(e)) fixXml(c, where);
    }

    static List<Element> children(Element e) {
        List<Element> l = new ArrayList<>();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) if (n instanceof Element) l.add((Element) n);
        return l;
    }

    // ---- symbol tables ----
    /** type -> name -> "int 0x..." or "int[] { ... }" (as in R.txt). */
    static Map<String, Map<String, String>> readSymbols(Path rtxt) throws IOException {
        Map<String, Map<String, String>> t = new TreeMap<>();
        for (String line : Files.readAllLines(rtxt)) {
            // Splits into at most four parts: "int attr foo 0x7f010000" is stored as foo -> "int
            // 0x7f010000", and for int[] lines the fourth part is the whole brace list. Shorter
            // lines are ignored.
            String[] p = line.split(" ", 4);
            if (p.length < 4) continue;
            // Types are sorted by the TreeMap, names keep file order, and a repeated name keeps
            // its last value.
            t.computeIfAbsent(p[1], k -> new LinkedHashMap<>()).put(p[2], p[0] + " " + p[3]);
        }
        return t;
    }

    static void restoreAndroidAttrs(Map<String, Map<String, String>> table, Path androidAll) throws Exception {
        Map<String, String> st = table.get("styleable");
        // Nothing to do when there are no styleables or fixValues dropped none.
        if (st == null || droppedStyleableAttrs.isEmpty()) return;
        Class<?> attrs;
        // With a null parent loader, the build's own classpath stays out, so android.R$attr comes
        // from android-all. The class isn't initialised, and the loader is closed after use.
        try (URLClassLoader cl = new URLClassLoader(new URL[]{androidAll.toUri().toURL()}, null)) {
            attrs = Class.forName("android.R$attr", false, cl);
            Map<String, Set<String>> add = new HashMap<>();
            for (String[] d : droppedStyleableAttrs) add.computeIfAbsent(d[0], k -> new TreeSet<>()).add(d[1]);
            for (var e : add.entrySet()) {
                String arr = st.get(e.getKey());
                if (arr == null) continue;
                List<Integer> ids = parseArray(arr);
                // entry name -> attr id, from the current indices
                Map<String, Integer> entries = new LinkedHashMap<>();
                String prefix = e.getKey() + "_";
                for (var s : st.entrySet())
                    if (s.getKey().startsWith(prefix) && s.getValue().startsWith("int ") && ownerOf(st, s.getKey()).equals(e.getKey())) {
                        int idx = Integer.parseInt(s.getValue().substring(4).strip());
                        // Each entry is remembered by attr id rather than by index, because the
                        // indices change once the array is re-sorted.
                        if (idx < ids.size()) entries.put(s.getKey(), ids.get(idx));
                    }
                for (String a : e.getValue()) {
                    Field f;
                    // An attr missing from android-all's R$attr is not restored.
                    try { f = attrs.getField(a); } catch (NoSuchFieldException x) { continue; }
                    int id = f.getInt(null);
                    if (ids.contains(id)) continue;
                    ids.add(id);
                    entries.put(prefix + "android_" + a, id);
                }
                // For example, Foo = { 0x7f010001, 0x7f010002 } with Foo_a=0 and Foo_b=1, plus a
                // dropped attr x with id 0x01010005, becomes { 0x01010005, 0x7f010001, 0x7f010002
                // } with Foo_android_x=0, Foo_a=1 and Foo_b=2.
                Collections.sort(ids);
                st.put(e.getKey(), "int[] { " + ids.stream().map(x -> String.format("0x%08x", x)).collect(Collectors.joining(", ")) + " }");
                for (var en : entries.entrySet()) st.put(en.getKey(), "int " + ids.indexOf(en.getValue()));
            }
        }
    }

    /** The longest styleable name that the entry name begins with, followed by '_'. */
    private static String ownerOf(Map<String, String> st, String entry) {
        String best = "";
        for (var k : st.entrySet())
            if (k.getValue().startsWith("int[]") && entry.startsWith(k.getKey() + "_") && k.getKey().length() > best.length()) best = k.getKey();
        return best;
    }

    static List<Integer> parseArray(String v) {
        // Takes the text between the outer braces, so "int[] { }" gives an empty list.
        String inner = v.substring(v.indexOf('{') + 1, v.lastIndexOf('}')).strip();
        List<Integer> l = new ArrayList<>();
        if (!inner.isEmpty()) for (String s : inner.split(",")) l.add(Integer.decode(s.strip()));
        return l;
    }

    /** Writes pkg.R with the entries of {@code only} (all of the table when null), values from the table. */
    static void writeR(Path gen, String pkg, Map<String, Map<String, String>> table, Map<String, Map<String, String>> only) throws IOException {
        StringBuilder sb = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        for (var type : table.entrySet()) {
            // When only is given, a type absent from it is skipped.
            Map<String, String> names = only == null ? type.getValue() : only.get(type.getKey());
            if (names == null) continue;
            StringBuilder body = new StringBuilder();
            for (String n : names.keySet()) {
                String v = type.getValue().get(n);
                if (v == null) continue;
                // int[] values keep their brace list, which is a valid Java array initialiser; int
                // values drop the "int " prefix.
                if (v.startsWith("int[]")) body.append("    public static final int[] ").append(n).append(" = ")
                        .append(v.substring(5).strip().replace("{", "{").replace("}", "}")).append(";\n");
                else body.append("    public static final int ").append(n).append(" = ").append(v.substring(4).strip()).append(";\n");
            }
            // A type with no entries gets no nested class.
            if (body.length() > 0) sb.append("  public static final class ").append(type.getKey()).append(" {\n").append(body).append("  }\n");
        }
        sb.append("}\n");
        // Written under the package's folder path, for example com/valvovia/tsal/R.java.
        Path f = gen.resolve(pkg.replace('.', '/') + "/R.java");
        Files.createDirectories(f.getParent());
        Files.writeString(f, sb);
    }
}
