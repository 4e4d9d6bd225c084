// Build step run by exec-maven-plugin (single-file Java program):
// unpacks the classes of each AAR onto the class paths, cleans up AAR and app resources for
// Debian's aapt (v1), links them into target/resources.ap_ with R sources, writes R classes for
// each library package from its R.txt, and writes Robolectric's test_config.properties.
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AarBuild {
    static Map<String, String> opt = new HashMap<>();
    static Path base = Paths.get("").toAbsolutePath();

    public static void main(String[] args) throws Exception {
        for (String a : args) {
            int i = a.indexOf('=');
            opt.put(a.substring(0, i), a.substring(i + 1));
        }
        Path target = base.resolve("target");
        Files.createDirectories(target);
        Path record = target.resolve("aar-extracted-files.txt");
        if (Files.exists(record)) {
            for (String f : Files.readAllLines(record)) Files.deleteIfExists(Paths.get(f));
        }
        List<String> extracted = new ArrayList<>();
        List<Path> resDirs = new ArrayList<>();
        List<String[]> libR = new ArrayList<>(); // {package, R.txt path}
        Path aarRes = target.resolve("aar-res");
        deleteTree(aarRes);
        for (String[] kind : new String[][]{{"aars", "classes"}, {"testAars", "testClasses"}}) {
            Path dir = base.resolve(opt.get(kind[0]));
            if (!Files.isDirectory(dir)) continue;
            Path out = base.resolve(opt.get(kind[1]));
            List<Path> aars;
            try (Stream<Path> s = Files.list(dir)) { aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList()); }
            for (Path aar : aars) {
                String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
                Path unz = aarRes.resolve(name);
                unzip(aar, unz, null);
                List<Path> jars = new ArrayList<>();
                if (Files.exists(unz.resolve("classes.jar"))) jars.add(unz.resolve("classes.jar"));
                if (Files.isDirectory(unz.resolve("libs")))
                    try (Stream<Path> s = Files.list(unz.resolve("libs"))) { s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add); }
                int first = extracted.size();
                for (Path j : jars) unzip(j, out, extracted);
                for (String f : extracted.subList(first, extracted.size())) if (f.endsWith(".class")) jetify(Paths.get(f));
                if (kind[0].equals("aars")) {
                    Path res = unz.resolve("res");
                    String pkg = manifestPackage(unz.resolve("AndroidManifest.xml"));
                    if (Files.isDirectory(res) && hasFiles(res)) {
                        sanitize(res);
                        resDirs.add(res);
                    }
                    Path rtxt = unz.resolve("R.txt");
                    if (pkg != null && Files.exists(rtxt) && Files.size(rtxt) > 0) libR.add(new String[]{pkg, rtxt.toString()});
                }
            }
        }
        Files.write(record, extracted);

        // app resources: a cleaned copy
        Path appRes = target.resolve("app-res");
        deleteTree(appRes);
        Path srcRes = base.resolve(opt.get("res"));
        if (Files.isDirectory(srcRes)) copyTree(srcRes, appRes); else Files.createDirectories(appRes.resolve("values"));
        sanitize(appRes);

        // framework stub for attrs newer than framework-res (API 29)
        List<String> cmd = new ArrayList<>();
        Path stubApk = null;
        if (opt.containsKey("fwAttrs")) stubApk = frameworkStub(target.resolve("framework-stub"));

        Path gen = base.resolve(opt.get("gen"));
        deleteTree(gen);
        Files.createDirectories(gen);
        cmd.addAll(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "--non-constant-id",
                "-M", opt.get("manifest"), "-I", opt.get("framework")));
        if (stubApk != null) cmd.addAll(List.of("-I", base.relativize(stubApk).toString()));
        cmd.addAll(List.of("-S", base.relativize(appRes).toString()));
        for (Path r : resDirs) cmd.addAll(List.of("-S", base.relativize(r).toString()));
        Path assets = base.resolve(opt.getOrDefault("assets", "src/main/assets"));
        if (Files.isDirectory(assets)) cmd.addAll(List.of("-A", opt.getOrDefault("assets", "src/main/assets")));
        String extra = opt.getOrDefault("extraPackages", "");
        if (!extra.isEmpty()) cmd.addAll(List.of("--extra-packages", extra));
        cmd.addAll(List.of("-J", base.relativize(gen).toString(), "-F", opt.get("apk")));
        Files.writeString(target.resolve("aapt-cmd.txt"), String.join(" ", cmd) + "\n");
        run(cmd);

        // library R classes: each R.txt entry points at the app's merged R
        String app = opt.get("package");
        Set<String> own = new HashSet<>(Arrays.asList(extra.split(":")));
        own.add(app);
        Map<String, Set<String>> merged = appFields(gen.resolve(app.replace('.', '/')).resolve("R.java"));
        Set<String> done = new HashSet<>();
        for (String[] lr : libR) {
            if (own.contains(lr[0]) || !done.add(lr[0])) continue;
            writeLibraryR(lr[0], Paths.get(lr[1]), gen, app, merged);
        }

        // Robolectric config
        Path cfg = base.resolve(opt.get("testClasses")).resolve("com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        Properties p = new Properties();
        p.setProperty("android_resource_apk", base.resolve(opt.get("apk")).toString());
        p.setProperty("android_merged_manifest", base.resolve(opt.get("manifest")).toString());
        p.setProperty("android_custom_package", app);
        p.setProperty("android_merged_assets", assets.toString());
        try (OutputStream o = Files.newOutputStream(cfg)) { p.store(o, "written by build/AarBuild.java"); }
    }

    static Map<String, Set<String>> appFields(Path rJava) throws IOException {
        Map<String, Set<String>> m = new HashMap<>();
        String cls = null;
        Pattern c = Pattern.compile("public static final class (\\w+)");
        Pattern f = Pattern.compile("public static (?:final )?int(?:\\[\\])? (\\w+)");
        for (String line : Files.readAllLines(rJava)) {
            Matcher mc = c.matcher(line);
            if (mc.find()) { cls = mc.group(1); m.put(cls, new HashSet<>()); continue; }
            Matcher mf = f.matcher(line);
            if (mf.find() && cls != null) m.get(cls).add(mf.group(1));
        }
        return m;
    }

    static void writeLibraryR(String pkg, Path rtxt, Path gen, String app, Map<String, Set<String>> merged) throws IOException {
        Map<String, List<String>> byType = new TreeMap<>();
        for (String line : Files.readAllLines(rtxt)) {
            String[] t = line.trim().split("\\s+", 4);
            if (t.length < 3) continue;
            String type = t[1], name = t[2];
            if (!merged.getOrDefault(type, Set.of()).contains(name)) continue;
            String decl = t[0].equals("int[]") ? "int[]" : "int";
            byType.computeIfAbsent(type, k -> new ArrayList<>())
                  .add("    public static " + decl + " " + name + " = " + app + ".R." + type + "." + name + ";");
        }
        StringBuilder sb = new StringBuilder("/* generated by build/AarBuild.java from R.txt */\npackage " + pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, List<String>> e : byType.entrySet()) {
            sb.append("  public static final class ").append(e.getKey()).append(" {\n");
            for (String l : new LinkedHashSet<>(e.getValue())) sb.append("  ").append(l).append('\n');
            sb.append("  }\n");
        }
        sb.append("}\n");
        Path out = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(out.getParent());
        Files.writeString(out, sb.toString());
    }

    static Path frameworkStub(Path dir) throws Exception {
        deleteTree(dir);
        Path res = dir.resolve("res/values");
        Files.createDirectories(res);
        StringBuilder sb = new StringBuilder("<resources>\n");
        for (String a : opt.get("fwAttrs").split(",")) {
            String[] t = a.split(":");
            sb.append("<attr name=\"").append(t[0]).append("\" format=\"").append(t[1]).append("\"/>\n");
            sb.append("<public type=\"attr\" name=\"").append(t[0]).append("\" id=\"").append(t[2]).append("\"/>\n");
        }
        sb.append("</resources>\n");
        Files.writeString(res.resolve("attrs.xml"), sb.toString());
        Files.writeString(dir.resolve("AndroidManifest.xml"), "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
        Path apk = dir.resolve("framework-stub.apk");
        run(List.of("aapt", "package", "-f", "-x", "-M", base.relativize(dir.resolve("AndroidManifest.xml")).toString(),
                "-S", base.relativize(dir.resolve("res")).toString(), "-F", base.relativize(apk).toString()));
        return apk;
    }

    // --- aapt v1 clean-ups of aapt2-era resources ---
    static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*/>");
    static final Pattern FRACTION = Pattern.compile("<dimen\\s+name=\"([^\"]+)\"\\s*>\\s*([-0-9.]+%p?)\\s*</dimen>");
    static final Pattern MACRO = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>([^<]*)</macro>");
    static final Pattern STYLEABLE = Pattern.compile("(?s)<declare-styleable[^>]*>.*?</declare-styleable>");
    static final Pattern ATTR_IN = Pattern.compile("<attr\\s+([^>]*?)name=\"([^\"]+)\"([^>]*?)(/>|>)");

    static void sanitize(Path res) throws IOException {
        int maxSdk = Integer.parseInt(opt.getOrDefault("maxSdk", "29"));
        List<Path> dirs;
        try (Stream<Path> s = Files.list(res)) { dirs = s.filter(Files::isDirectory).collect(Collectors.toList()); }
        Map<String, String> macros = new HashMap<>();
        for (Path d : dirs) {
            Matcher m = Pattern.compile("-v(\\d+)(?:$|-)").matcher(d.getFileName().toString());
            if (m.find() && Integer.parseInt(m.group(1)) > maxSdk) { deleteTree(d); continue; }
        }
        try (Stream<Path> s = Files.walk(res)) {
            for (Path f : s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList())) {
                if (!f.getParent().getFileName().toString().startsWith("values")) continue;
                String x = Files.readString(f, StandardCharsets.UTF_8);
                Matcher m = MACRO.matcher(x);
                while (m.find()) macros.put(m.group(1), m.group(2).trim());
            }
        }
        try (Stream<Path> s = Files.walk(res)) {
            for (Path f : s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList())) {
                String x = Files.readString(f, StandardCharsets.UTF_8), y = x;
                boolean values = f.getParent().getFileName().toString().startsWith("values");
                for (Map.Entry<String, String> e : macros.entrySet())
                    y = y.replace("\"@macro/" + e.getKey() + "\"", "\"" + e.getValue() + "\"")
                         .replace(">@macro/" + e.getKey() + "<", ">" + e.getValue() + "<");
                if (values) {
                    y = MACRO.matcher(y).replaceAll("");
                    y = ID_TAG.matcher(y).replaceAll("<item type=\"id\" name=\"$1\"/>");
                    y = FRACTION.matcher(y).replaceAll("<item type=\"dimen\" name=\"$1\" format=\"fraction\">$2</item>");
                    y = fixStyleables(y);
                } else {
                    y = y.replace("\"@id/", "\"@+id/");
                }
                if (!y.equals(x)) Files.writeString(f, y, StandardCharsets.UTF_8);
            }
        }
    }

    static String fixStyleables(String x) {
        Matcher m = STYLEABLE.matcher(x);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String block = m.group();
            Set<String> seen = new HashSet<>();
            Matcher a = ATTR_IN.matcher(block);
            StringBuffer bb = new StringBuffer();
            while (a.find()) {
                String name = a.group(2);
                String all = a.group();
                if (!seen.add(name) && all.endsWith("/>")) { a.appendReplacement(bb, ""); continue; }
                if (name.startsWith("android:")) all = all.replaceAll("\\s*format=\"[^\"]*\"", "");
                a.appendReplacement(bb, Matcher.quoteReplacement(all));
            }
            a.appendTail(bb);
            m.appendReplacement(sb, Matcher.quoteReplacement(bb.toString()));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    // --- old support-library references in AAR classes point at AndroidX (what Gradle's Jetifier does) ---
    static final String[][] JETIFY = {
        {"android/support/annotation/", "androidx/annotation/"},
        {"android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"},
        {"android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"},
        {"android/support/v4/app/", "androidx/fragment/app/"},
        {"android/support/v4/content/ContextCompat", "androidx/core/content/ContextCompat"},
        {"android/support/v4/view/animation/", "androidx/interpolator/view/animation/"},
        {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
        {"android/support/v4/view/", "androidx/core/view/"},
        {"android/support/v4/widget/NestedScrollView", "androidx/core/widget/NestedScrollView"},
        {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
    };

    static void jetify(Path cls) throws IOException {
        byte[] b = Files.readAllBytes(cls);
        if (!new String(b, StandardCharsets.ISO_8859_1).contains("android/support/")) return;
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bo);
        out.writeInt(in.readInt());
        out.writeInt(in.readInt());
        int n = in.readUnsignedShort();
        out.writeShort(n);
        for (int i = 1; i < n; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                case 1: {
                    String u = in.readUTF();
                    for (String[] m : JETIFY) u = u.replace(m[0], m[1]);
                    out.writeUTF(u);
                    break;
                }
                case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18: out.writeInt(in.readInt()); break;
                case 5: case 6: out.writeLong(in.readLong()); i++; break;
                case 7: case 8: case 16: case 19: case 20: out.writeShort(in.readUnsignedShort()); break;
                case 15: out.writeByte(in.readUnsignedByte()); out.writeShort(in.readUnsignedShort()); break;
                default: throw new IOException("constant pool tag " + tag + " in " + cls);
            }
        }
        in.transferTo(out);
        out.flush();
        Files.write(cls, bo.toByteArray());
    }

    // --- helpers ---
    static String manifestPackage(Path manifest) throws IOException {
        if (!Files.exists(manifest)) return null;
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : null;
    }

    static boolean hasFiles(Path dir) throws IOException {
        try (Stream<Path> s = Files.walk(dir)) { return s.anyMatch(Files::isRegularFile); }
    }

    static void unzip(Path zip, Path out, List<String> record) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            ZipEntry e;
            while ((e = in.getNextEntry()) != null) {
                String n = e.getName();
                if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.endsWith("module-info.class")) continue;
                Path p = out.resolve(n).normalize();
                if (!p.startsWith(out)) continue;
                Files.createDirectories(p.getParent());
                Files.copy(in, p, StandardCopyOption.REPLACE_EXISTING);
                if (record != null) record.add(p.toString());
            }
        }
    }

    static void copyTree(Path from, Path to) throws IOException {
        try (Stream<Path> s = Files.walk(from)) {
            for (Path p : s.collect(Collectors.toList())) {
                Path q = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(q);
                else Files.copy(p, q, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            for (Path q : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(q);
        }
    }

    static void run(List<String> cmd) throws Exception {
        Process pr = new ProcessBuilder(cmd).directory(base.toFile()).redirectErrorStream(true).start();
        String out = new String(pr.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        int rc = pr.waitFor();
        String shown = Arrays.stream(out.split("\n")).filter(l -> !l.contains("ResourceType W") && !l.contains("no default translation") && !l.isBlank())
                .collect(Collectors.joining("\n"));
        if (!shown.isEmpty()) System.out.println(shown);
        if (rc != 0) throw new IllegalStateException("failed (" + rc + "): " + String.join(" ", cmd));
    }
}
