/*
 * Android resource step for a Maven-only build (no Gradle, no Android SDK).
 * Run with the JDK's single-file source launcher (JDK 11+), e.g. from exec-maven-plugin:
 *
 *   java tools/AndroidResources.java --basedir=. --aar-lists=target/aars-compile.txt,target/aars-runtime.txt
 *        --test-aar-lists=target/aars-test.txt --r-java=src/main/java/com/example/app/R.java ...
 *
 * What it does (each step is skipped when its inputs did not change):
 *  1. unzips every AAR listed by maven-dependency-plugin:build-classpath (includeTypes=aar)
 *     into target/aars/NAME; copies classes.jar + libs/*.jar contents into target/classes
 *     (test-only AARs into target/test-classes), so kotlinc, javac and surefire all see them;
 *     rewrites aapt2-only <id name="x"/> to <item type="id" name="x"/> (aapt v1 syntax).
 *  2. reads the checked-in R.java file(s) (fixed ids) and writes target/generated-res/public/values/public.xml
 *     (<public> for every int field, <item type="id"> for every id, attrs pinned by styleable arrays).
 *     aapt v1 insists that type 0x01 is "attr" ("First type is not attr!"), so if R.java wants attr
 *     (or another type) elsewhere, public.xml uses a swapped ("virtual") type id and step 4 swaps it back.
 *  3. runs Debian's aapt v1: package -M manifest -S public -S app-res -S aar-res... --auto-add-overlay
 *     -I framework-res.apk -J target/generated-sources/aapt-r -m --extra-packages lib.pkgs -F target/resources.ap_
 *  4. if needed, rewrites resources.arsc + every binary XML in the .ap_, the generated R.java files and R.txt
 *     to move the swapped type ids back to the ids R.java wants.
 *  5. verifies with `aapt dump resources` that every name in the checked-in R.java has exactly its fixed id
 *     (and that checked-in styleable arrays match), and writes com/android/tools/test_config.properties for Robolectric.
 *     The checked-in R.java files are not compiled: aapt writes the R classes of the app, of --extra-r and of each AAR.
 *  A name that R.java lists but neither src/main/res nor an AAR defines (resources of the original build that no
 *  code of this tree uses) gets an empty placeholder in target/generated-res/public, so that its id stays taken;
 *  their list is in target/android/placeholders.txt.
 */
import java.io.*;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.nio.file.attribute.BasicFileAttributes;
import java.security.MessageDigest;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * All state is static: opt holds the parsed --key=value arguments, and base and target are set at
 * the start of main, so p() and every helper that builds paths from target must run after that.
 */
public class AndroidResources {
    static final Map<String, String> opt = new LinkedHashMap<>();
    static Path base, target;

    static String opt(String k, String def) { return opt.getOrDefault(k, def); }
    /**
     * Splits a comma list, trimming items and dropping empty ones; a missing or blank option gives
     * an empty list, e.g. "a.txt, ,b.txt" gives [a.txt, b.txt].
     */
    static List<String> optList(String k) {
        String v = opt.get(k);
        if (v == null || v.isBlank()) return List.of();
        return Arrays.stream(v.split(",")).map(String::trim).filter(s -> !s.isEmpty()).collect(Collectors.toList());
    }
    /**
     * Relative paths resolve against base, not the working directory, so base must already be set.
     */
    static Path p(String s) { Path x = Paths.get(s); return x.isAbsolute() ? x : base.resolve(x); }
    static void log(String s) { System.out.println("[android-res] " + s); }
    /**
     * Returns the exception for callers to throw, so each failure ends the run as a plain
     * RuntimeException carrying the message.
     */
    static RuntimeException fail(String s) { return new RuntimeException(s); }

    public static void main(String[] args) throws Exception {
        // Each argument must be --key=value and is split at its first '=', so a value may hold '='
        // (--res=a=b gives res = "a=b"); a repeated key keeps its last value.
        for (String a : args) {
            if (!a.startsWith("--") || !a.contains("=")) throw fail("bad argument " + a + " (want --key=value)");
            opt.put(a.substring(2, a.indexOf('=')), a.substring(a.indexOf('=') + 1));
        }
        long t0 = System.nanoTime();
        base = Paths.get(opt("basedir", ".")).toAbsolutePath().normalize();
        target = p(opt("target", "target"));
        Path classes = p(opt("classes", target.resolve("classes").toString()));
        Path testClasses = p(opt("test-classes", target.resolve("test-classes").toString()));
        Path manifest = p(opt("manifest", "src/main/AndroidManifest.xml"));
        // app resource dirs, highest priority first (e.g. src/main/res,libs_base/src/main/res)
        List<Path> resDirs = (optList("res").isEmpty() ? List.of("src/main/res") : optList("res")).stream().map(AndroidResources::p).collect(Collectors.toList());
        Path assetsDir = p(opt("assets", "src/main/assets"));
        Path genSrc = p(opt("gen-sources", target.resolve("generated-sources/aapt-r").toString()));
        Path apk = p(opt("apk", target.resolve("resources.ap_").toString()));
        String aapt = opt("aapt", "aapt");
        // Unlike the other path options, --framework is not resolved against basedir; a relative
        // value stays relative to the working directory.
        Path framework = Paths.get(opt("framework", "/usr/share/android-framework-res/framework-res.apk"));
        if (!Files.isRegularFile(framework)) throw fail(framework + " is missing: apt-get install android-framework-res (.ci/run installs it)");
        List<Path> rJavas = optList("r-java").stream().map(AndroidResources::p).collect(Collectors.toList());
        if (rJavas.isEmpty()) throw fail("--r-java=path/to/R.java[,more R.java] is required");

        List<Path> mainAars = readAarLists(optList("aar-lists"));
        List<Path> testAars = readAarLists(optList("test-aar-lists"));
        // An AAR on both the main and the test lists counts as main only, so its classes go to
        // target/classes and are not copied a second time into test-classes.
        testAars.removeAll(mainAars);

        // ---- fingerprint of all inputs: skip everything when nothing changed (warm builds) ----
        String fp = fingerprint(args, mainAars, testAars, manifest, resDirs, assetsDir, rJavas);
        Path fpFile = target.resolve("android-res.fingerprint");
        Path testConfig = testClasses.resolve("com/android/tools/test_config.properties");
        Path mainStamp = classes.resolve("META-INF/aar-classes.stamp");
        // The whole run is skipped only when the fingerprint matches and the apk, the Robolectric
        // config, the main classes stamp and the generated R dir all still exist; deleting any of
        // them forces every step again.
        if (Files.exists(fpFile) && Files.readString(fpFile).equals(fp) && Files.exists(apk)
                && Files.exists(testConfig) && Files.exists(mainStamp) && Files.isDirectory(genSrc)) {
            log("up to date (" + ms(t0) + " ms)");
            return;
        }
        // Removed before any work and written back only as the very last step, so a run that fails
        // midway never leaves a fingerprint that would skip the next run.
        Files.deleteIfExists(fpFile);

        // ---- 1. AARs ----
        Path aarRoot = target.resolve("aars");
        List<Aar> aars = new ArrayList<>();
        for (Path a : mainAars) aars.add(extractAar(a, aarRoot));
        List<Aar> tAars = new ArrayList<>();
        for (Path a : testAars) tAars.add(extractAar(a, aarRoot));
        // Main and test AARs keep separate stamps, so a change to one list recopies only that
        // class directory.
        copyClasses(aars, classes, mainStamp);
        copyClasses(tAars, testClasses, testClasses.resolve("META-INF/aar-test-classes.stamp"));
        log(aars.size() + " AARs on the main class path, " + tAars.size() + " test-only AARs (" + ms(t0) + " ms)");

        // ---- 2. checked-in R classes -> public.xml ----
        List<RClass> rClasses = new ArrayList<>();
        for (Path r : rJavas) rClasses.add(RClass.parse(r));
        String mainPackage = opt("package", manifestPackage(manifest));
        Map<String, Map<String, Integer>> want = new TreeMap<>(); // type -> name(R field) -> id
        for (RClass rc : rClasses) {
            for (var te : rc.ints.entrySet()) {
                // Styleable ints are array indexes, not resource ids, so they never enter want
                // here; the loop below uses them only to pin attr ids.
                if (te.getKey().equals("styleable")) continue;
                for (var e : te.getValue().entrySet()) {
                    // Merges all R classes into one map; a type and name that two classes give
                    // different ids stops the run, while an equal repeat is accepted.
                    Integer prev = want.computeIfAbsent(te.getKey(), k -> new TreeMap<>()).put(e.getKey(), e.getValue());
                    if (prev != null && !prev.equals(e.getValue()))
                        throw fail(String.format("R classes disagree: %s.%s = 0x%08x vs 0x%08x", te.getKey(), e.getKey(), prev, e.getValue()));
                }
            }
            // attrs referenced by checked-in styleable arrays must keep the ids the arrays hold
            Map<String, Integer> sIdx = rc.ints.getOrDefault("styleable", Map.of());
            for (var ie : sIdx.entrySet()) {
                String f = ie.getKey();
                String arrName = null; // longest array name that prefixes the index field (Foo vs Foo_Bar)
                // E.g. with arrays Foo and Foo_Bar, field Foo_Bar_size starts with both prefixes
                // and the longer wins, giving array Foo_Bar and attr size.
                for (String a : rc.arrays.keySet())
                    if (f.startsWith(a + "_") && (arrName == null || a.length() > arrName.length())) arrName = a;
                // An index field that no array prefixes carries no id to pin and is skipped.
                if (arrName == null) continue;
                String attr = f.substring(arrName.length() + 1);
                // Fields starting android_ name framework attrs, whose ids come from the platform
                // rather than from public.xml.
                if (attr.startsWith("android_")) continue;
                int[] arr = rc.arrays.get(arrName);
                int idx = ie.getValue();
                // Skips indexes outside the array and elements whose top byte is not 0x7f, since
                // only app ids can be pinned in public.xml.
                if (idx < 0 || idx >= arr.length || (arr[idx] >>> 24) != 0x7f) continue;
                // putIfAbsent keeps an id that R.attr already gave; a different id held by the
                // array stops the run, since one attr has one id.
                Integer prev = want.computeIfAbsent("attr", k -> new TreeMap<>()).putIfAbsent(attr, arr[idx]);
                if (prev != null && prev != arr[idx])
                    throw fail(String.format("styleable %s says attr %s = 0x%08x, R.attr says 0x%08x", arrName, attr, arr[idx], prev));
            }
        }
        // desired type ids
        Map<String, Integer> wantType = new TreeMap<>();
        for (var te : want.entrySet())
            for (var e : te.getValue().entrySet()) {
                // The type id is the second byte of an id: 0x7f040012 has type 0x04 and entry
                // 0x0012; every name of one type must share it, or the run stops.
                int t = (e.getValue() >>> 16) & 0xff;
                if ((e.getValue() >>> 24) != 0x7f) throw fail(String.format("%s.%s = 0x%08x is not an app (0x7f) id", te.getKey(), e.getKey(), e.getValue()));
                Integer prev = wantType.put(te.getKey(), t);
                if (prev != null && prev != t) throw fail("R." + te.getKey() + " uses two type ids: 0x" + Integer.toHexString(prev) + " and 0x" + Integer.toHexString(t));
            }
        // aapt v1 aborts with "First type is not attr!" unless attr is type 0x01 -> compute a swap
        int swapWith = 0; // 0 = none; else swap type ids 0x01 <-> swapWith after aapt
        Map<String, Integer> virtType = new TreeMap<>(wantType);
        // Name of the type R.java wants at 0x01, or null; when it is attr itself no swap is
        // needed.
        String typeAt1 = wantType.entrySet().stream().filter(e -> e.getValue() == 1).map(Map.Entry::getKey).findFirst().orElse(null);
        Integer attrWant = wantType.get("attr");
        // E.g. wantType {anim=1, attr=4}: aapt builds attr at 0x01 and anim at 0x04, and step 4
        // swaps 0x01 and 0x04 back, giving the ids R.java wants.
        if (attrWant != null && attrWant != 1) {
            swapWith = attrWant;
            virtType.put("attr", 1);
            if (typeAt1 != null) virtType.put(typeAt1, attrWant);
        } else if (attrWant == null && typeAt1 != null) {
            // No attr wanted but some other type at 0x01: that type is built at the lowest id
            // R.java leaves free, e.g. {anim=1, color=2, drawable=3} gives 4, leaving 0x01 to
            // attr; step 4 then swaps 1 and 4.
            Set<Integer> used = new HashSet<>(wantType.values());
            int k = 2;
            while (used.contains(k)) k++;
            swapWith = k;
            virtType.put(typeAt1, k);
        }
        if (swapWith != 0) log(String.format("R.java wants type ids aapt v1 cannot emit (attr must be 0x01): building with types 0x01<->0x%02x swapped, then swapping back", swapWith));

        // Maps each R-style name to the name as spelled in the resources, from the app dirs and
        // every main AAR; public.xml takes its names from it, and it decides which names need
        // placeholders.
        Map<String, Map<String, String>> defined = definedNames(resDirs, aars);
        Path pubRes = target.resolve("generated-res/public");
        // Cleared first so public entries or placeholders written by an earlier run cannot linger
        // as resources.
        deleteTree(pubRes);
        Files.createDirectories(pubRes.resolve("values"));
        StringBuilder px = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<!-- generated from the checked-in R.java by tools/AndroidResources.java -->\n<resources>\n");
        // Every fixed id name is declared as an item, so ids that no layout or values file creates
        // still exist for their public entry; placeholders skip type id for this reason.
        for (String n : want.getOrDefault("id", Map.of()).keySet()) px.append("  <item type=\"id\" name=\"").append(n).append("\"/>\n");
        int nPublic = 0;
        for (var te : want.entrySet()) {
            String type = te.getKey();
            int vt = virtType.get(type);
            for (var e : te.getValue().entrySet()) {
                // public.xml must use the resource's own spelling, so R name AppTheme_NoActionBar
                // becomes AppTheme.NoActionBar; names nothing defines keep their R spelling, which
                // the placeholders then define.
                String name = defined.getOrDefault(type, Map.of()).getOrDefault(e.getKey(), e.getKey());
                // Keeps the entry number but puts in the type id aapt is to build with; with attr
                // wanted at 0x04 and swapped, 0x7f040003 is written as 0x7f010003.
                int vid = (0x7f << 24) | (vt << 16) | (e.getValue() & 0xffff);
                px.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", type, name, vid));
                nPublic++;
            }
        }
        px.append("</resources>\n");
        Files.writeString(pubRes.resolve("values/public.xml"), px.toString());
        int nPlaceholders = writePlaceholders(pubRes, want, rClasses, defined);
        log(nPlaceholders + " names of R.java that no resource defines -> empty placeholders (target/android/placeholders.txt)");
        log(nPublic + " fixed ids -> " + base.relativize(pubRes.resolve("values/public.xml")));

        // ---- 3. aapt ----
        Path mergedManifest = target.resolve("android/AndroidManifest.xml");
        Files.createDirectories(mergedManifest.getParent());
        String mtext = Files.readString(manifest);
        if (!Pattern.compile("<manifest[^>]*\\spackage=").matcher(mtext).find())
            mtext = mtext.replaceFirst("<manifest", "<manifest package=\"" + mainPackage + "\"");
        Files.writeString(mergedManifest, mtext);
        // aapt v1 knows the API 29 framework only: attributes newer than that stay in the manifest Robolectric reads
        Path aaptManifest = target.resolve("android/aapt/AndroidManifest.xml");
        Files.createDirectories(aaptManifest.getParent());
        Files.writeString(aaptManifest, mtext.replaceAll("\\s+android:(foregroundServiceType|dataExtractionRules)=\"[^\"]*\"", ""));

        // Emptied so that R classes of packages no longer in the build do not stay behind among
        // the generated sources.
        deleteTree(genSrc);
        Files.createDirectories(genSrc);
        Path rTxtDir = target.resolve("android");
        // -m writes each R.java under its package path in genSrc, and --output-text-symbols writes
        // R.txt into target/android, which step 4 rewrites and step 5 reads.
        List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
                "-M", aaptManifest.toString(), "-I", framework.toString(), "-J", genSrc.toString(),
                "-F", apk.toString(), "--output-text-symbols", rTxtDir.toString()));
        // Earlier -S dirs take precedence in aapt, so the public and placeholder dir comes first,
        // then the app dirs in --res order, then the AAR dirs.
        cmd.addAll(List.of("-S", pubRes.toString()));
        for (Path r : resDirs) if (Files.isDirectory(r)) cmd.addAll(List.of("-S", r.toString()));
        // Library R packages: those of --extra-r plus each main AAR with resources or a nonempty
        // R.txt, without the main package and without repeats, in first-seen order.
        LinkedHashSet<String> extra = new LinkedHashSet<>(optList("extra-r"));
        extra.remove(mainPackage);
        for (Aar a : aars) {
            if (a.hasRes) cmd.addAll(List.of("-S", a.dir.resolve("res").toString()));
            if (a.needsR && !a.pkg.equals(mainPackage)) extra.add(a.pkg);
        }
        if (Files.isDirectory(assetsDir)) cmd.addAll(List.of("-A", assetsDir.toString()));
        for (Aar a : aars) if (Files.isDirectory(a.dir.resolve("assets"))) cmd.addAll(List.of("-A", a.dir.resolve("assets").toString()));
        if (!extra.isEmpty()) cmd.addAll(List.of("--extra-packages", String.join(":", extra)));
        // The full command is saved so a failed build can be repeated by hand; run() points to
        // this file in its error message.
        Files.writeString(target.resolve("android/aapt-command.txt"), String.join(" \\\n  ", cmd) + "\n");
        // Deleted first so that a failed aapt run leaves no resources.ap_ from an earlier build
        // behind.
        Files.deleteIfExists(apk);
        run(cmd, "aapt package");
        log("aapt package ok (" + ms(t0) + " ms), " + extra.size() + " library R packages");

        // ---- 4. swap type ids back ----
        if (swapWith != 0) {
            // perm maps each type id to itself except 0x01 and swapWith, which trade places, e.g.
            // perm[1] = 4 and perm[4] = 1; applied twice it restores every id.
            int[] perm = new int[256];
            for (int i = 0; i < 256; i++) perm[i] = i;
            perm[1] = swapWith;
            perm[swapWith] = 1;
            TypeRemapper.rewriteApk(apk, perm);
            // Every 0x7f hex literal in all generated R classes, the main one and each library's,
            // is rewritten, since they all carry the app's ids.
            try (Stream<Path> s = Files.walk(genSrc)) {
                for (Path f : s.filter(f -> f.toString().endsWith(".java")).collect(Collectors.toList()))
                    Files.writeString(f, TypeRemapper.remapHexIds(Files.readString(f), perm));
            }
            // R.txt is rewritten too, because step 5 reads the styleable arrays from it.
            Path rtxt = rTxtDir.resolve("R.txt");
            Files.writeString(rtxt, TypeRemapper.remapHexIds(Files.readString(rtxt), perm));
            log("type ids swapped back in resources.arsc, binary XML, R.java, R.txt (" + ms(t0) + " ms)");
        }

        // ---- 5. verify, drop aapt's copies of the checked-in R classes, write Robolectric config ----
        Map<String, Integer> dump = dumpIds(aapt, apk); // "type/sanitizedName" -> id
        List<String> bad = new ArrayList<>();
        for (var te : want.entrySet())
            for (var e : te.getValue().entrySet()) {
                // Every fixed id must appear in the dump with exactly that value; the dump key
                // turns '.' into '_' like R field names, so a style AppTheme.NoActionBar matches R
                // name AppTheme_NoActionBar.
                Integer got = dump.get(te.getKey() + "/" + e.getKey());
                if (got == null || got.intValue() != e.getValue())
                    bad.add(String.format("%s/%s: R.java 0x%08x, resources.ap_ %s", te.getKey(), e.getKey(), e.getValue(), got == null ? "missing" : String.format("0x%08x", got)));
            }
        // R.txt lists every styleable array aapt built; each checked-in array must equal its R.txt
        // array element for element, order included.
        RClass aaptMain = RClass.parseTxt(rTxtDir.resolve("R.txt"));
        for (RClass rc : rClasses)
            for (var arr : rc.arrays.entrySet()) {
                int[] got = aaptMain.arrays.get(arr.getKey());
                if (got == null || !Arrays.equals(got, arr.getValue()))
                    bad.add("styleable " + arr.getKey() + ": R.java " + hex(arr.getValue()) + ", aapt " + (got == null ? "missing" : hex(got)));
            }
        // All mismatches, ids and styleable arrays alike, are gathered first and reported in one
        // failure, each with both values.
        if (!bad.isEmpty()) throw fail("resource ids differ from the checked-in R.java:\n  " + String.join("\n  ", bad));
        log("verified: all " + nPublic + " ids of " + rJavas.size() + " checked-in R class(es) match `aapt dump resources`");

        Files.createDirectories(testConfig.getParent());
        // Points the tests at the full manifest copy rather than the stripped one aapt used, at
        // the built resources and at the main package.
        Properties pr = new Properties();
        pr.setProperty("android_merged_manifest", mergedManifest.toString());
        pr.setProperty("android_resource_apk", apk.toString());
        pr.setProperty("android_custom_package", mainPackage);
        try (Writer w = Files.newBufferedWriter(testConfig)) { pr.store(w, "written by tools/AndroidResources.java"); }
        Files.writeString(fpFile, fp);
        log("wrote " + base.relativize(testConfig) + " (" + ms(t0) + " ms total)");
    }

    // ------------------------------------------------------------------ AARs
    static class Aar { Path dir; String pkg; boolean hasRes, needsR; String name; }

    /**
     * Reads each list file as one classpath string split by the platform path separator and keeps
     * only .aar entries, once each; a missing list file stops the run.
     */
    static List<Path> readAarLists(List<String> files) throws IOException {
        LinkedHashSet<Path> out = new LinkedHashSet<>();
        for (String f : files) {
            Path lf = p(f);
            if (!Files.exists(lf)) throw fail("missing AAR list " + lf + " (maven-dependency-plugin:build-classpath did not run?)");
            for (String s : Files.readString(lf).trim().split(File.pathSeparator))
                if (s.endsWith(".aar")) out.add(Paths.get(s));
        }
        // deterministic order (build-classpath order is not stable): sort by file name
        return out.stream().sorted(Comparator.comparing(x -> x.getFileName().toString())).collect(Collectors.toCollection(ArrayList::new));
    }

    /**
     * Extracts into aars/NAME unless the stamp there records the same path, size and modification
     * time of the AAR; any change wipes the dir and extracts again.
     */
    static Aar extractAar(Path aar, Path root) throws IOException {
        Aar a = new Aar();
        a.name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
        a.dir = root.resolve(a.name);
        Path stamp = a.dir.resolve(".extracted");
        String key = aar + " " + Files.size(aar) + " " + Files.getLastModifiedTime(aar).toMillis();
        if (!Files.exists(stamp) || !Files.readString(stamp).equals(key)) {
            deleteTree(a.dir);
            Files.createDirectories(a.dir);
            try (ZipInputStream z = new ZipInputStream(new BufferedInputStream(Files.newInputStream(aar)))) {
                for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
                    Path out = a.dir.resolve(e.getName()).normalize();
                    // Rejects any entry whose normalized path leaves the AAR's dir, such as ../x,
                    // and stops the run.
                    if (!out.startsWith(a.dir)) throw fail("bad entry " + e.getName() + " in " + aar);
                    if (e.isDirectory()) { Files.createDirectories(out); continue; }
                    Files.createDirectories(out.getParent());
                    byte[] data = z.readAllBytes();
                    String n = e.getName();
                    // Only values XML is rewritten, through fixValuesXml; every other entry is
                    // written as stored.
                    if (n.startsWith("res/values") && n.endsWith(".xml")) data = fixValuesXml(new String(data, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
                    Files.write(out, data);
                }
            }
            // The stamp is written after the last entry, so an interrupted extraction, whose stamp
            // deleteTree removed, is redone next time.
            Files.writeString(stamp, key);
        }
        // The package comes from the AAR's own manifest; a missing manifest or one without a
        // package attribute stops the run.
        a.pkg = manifestPackage(a.dir.resolve("AndroidManifest.xml"));
        Path res = a.dir.resolve("res");
        try (Stream<Path> s = Files.isDirectory(res) ? Files.walk(res) : Stream.empty()) { a.hasRes = s.anyMatch(Files::isRegularFile); }
        Path rtxt = a.dir.resolve("R.txt");
        // needsR means resource files or a nonempty R.txt; such main AARs get an R class under
        // their own package through --extra-packages, unless that package is the app's.
        a.needsR = a.hasRes || (Files.exists(rtxt) && Files.size(rtxt) > 0);
        return a;
    }

    /** aapt2-era AARs use <id name="x"/>; aapt v1 only knows <item type="id" name="x"/>. */
    static String fixValuesXml(String s) {
        // E.g. <id name="a"/> becomes <item type="id" name="a"/>; an id tag with any attribute
        // besides name is left as it is.
        s = s.replaceAll("<id(\\s+name=\"[^\"]*\")\\s*/>", "<item type=\"id\"$1/>");
        // The open-close form <id name="a"></id>, with only whitespace inside, becomes the same
        // item.
        s = s.replaceAll("<id(\\s+name=\"[^\"]*\")\\s*>\\s*</id>", "<item type=\"id\"$1/>");
        return s;
    }

    /**
     * The stamp holds the AAR names, one per line; an unchanged list skips the copy, while any
     * change copies every jar again over the files already in dest.
     */
    static void copyClasses(List<Aar> aars, Path dest, Path stamp) throws IOException {
        String key = aars.stream().map(a -> a.name).collect(Collectors.joining("\n"));
        if (Files.exists(stamp) && Files.readString(stamp).equals(key)) return;
        Files.createDirectories(dest);
        for (Aar a : aars) {
            List<Path> jars = new ArrayList<>();
            if (Files.exists(a.dir.resolve("classes.jar"))) jars.add(a.dir.resolve("classes.jar"));
            Path libs = a.dir.resolve("libs");
            if (Files.isDirectory(libs)) try (Stream<Path> s = Files.list(libs)) { s.filter(x -> x.toString().endsWith(".jar")).sorted().forEach(jars::add); }
            for (Path j : jars) unzipClasses(j, dest);
        }
        Files.createDirectories(stamp.getParent());
        Files.writeString(stamp, key);
    }

    static void unzipClasses(Path jar, Path dest) throws IOException {
        try (ZipInputStream z = new ZipInputStream(new BufferedInputStream(Files.newInputStream(jar)))) {
            for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
                String n = e.getName();
                // Skips the jar manifest, signature files, module-info.class and multi-release
                // versions/ entries, so only plain class-path content is merged into dest.
                if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.matches("META-INF/[^/]*\\.(SF|RSA|DSA|EC)")
                        || n.endsWith("module-info.class") || n.startsWith("META-INF/versions/")) continue;
                Path out = dest.resolve(n).normalize();
                // An entry that would land outside dest is skipped without error, unlike
                // extractAar, which stops the run.
                if (!out.startsWith(dest)) continue;
                Files.createDirectories(out.getParent());
                Files.copy(z, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static String manifestPackage(Path manifest) throws IOException {
        // Takes the first package attribute inside the manifest tag; whitespace may surround '='
        // and the tag may span lines.
        Matcher m = Pattern.compile("<manifest[^>]*?\\spackage\\s*=\\s*\"([^\"]+)\"", Pattern.DOTALL).matcher(Files.readString(manifest));
        if (!m.find()) throw fail("no package=\"...\" in " + manifest + " (pass --package=...)");
        return m.group(1);
    }

    /**
     * type -> name as R.java spells it ('.' as '_') -> name as defined (style "AppTheme.NoActionBar"), of every resource
     * the dirs define: files res/TYPE[-qualifiers]/NAME.ext and values entries.
     */
    static Map<String, Map<String, String>> definedNames(List<Path> resDirs, List<Aar> aars) throws IOException {
        Map<String, Map<String, String>> out = new HashMap<>();
        List<Path> dirs = new ArrayList<>(resDirs);
        for (Aar a : aars) dirs.add(a.dir.resolve("res"));
        // Matches any opening or empty tag carrying name=...; tags nested in declare-styleable,
        // such as attr, match too and count as type attr.
        Pattern el = Pattern.compile("<([a-z-]+)\\b([^>]*?)\\bname=\"([^\"]+)\"([^>]*)>");
        Pattern typeAttr = Pattern.compile("\\btype=\"([^\"]+)\"");
        for (Path d : dirs) {
            if (!Files.isDirectory(d)) continue;
            try (Stream<Path> s = Files.walk(d)) {
                for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                    // The type is the dir name up to its first '-', e.g. drawable-xxhdpi gives
                    // drawable; a file name is cut at its first '.', so bg.9.png gives bg.
                    String dir = f.getParent().getFileName().toString().split("-")[0], file = f.getFileName().toString();
                    if (!dir.equals("values")) {
                        String name = file.substring(0, file.indexOf('.') < 0 ? file.length() : file.indexOf('.'));
                        out.computeIfAbsent(dir, k -> new HashMap<>()).put(name, name);
                        continue;
                    }
                    Matcher m = el.matcher(Files.readString(f));
                    while (m.find()) {
                        // The tag gives the type, except that item uses its type attribute and is
                        // skipped without one, declare-styleable counts as styleable, any *-array
                        // as array, and enum and flag values as ids.
                        String tag = m.group(1), type = tag;
                        if (tag.equals("item")) {
                            Matcher tm = typeAttr.matcher(m.group(2) + m.group(4));
                            if (!tm.find()) continue;
                            type = tm.group(1);
                        } else if (tag.equals("declare-styleable")) type = "styleable";
                        else if (tag.endsWith("-array")) type = "array";
                        else if (tag.equals("enum") || tag.equals("flag")) type = "id";
                        out.computeIfAbsent(type, k -> new HashMap<>()).put(m.group(3).replace('.', '_'), m.group(3));
                    }
                }
            }
        }
        return out;
    }

    static final String ANDROID_NS = "xmlns:android=\"http://schemas.android.com/apk/res/android\"";

    /** Empty resources for the names R.java fixes but nothing defines. */
    static int writePlaceholders(Path pubRes, Map<String, Map<String, Integer>> want, List<RClass> rClasses, Map<String, Map<String, String>> defined) throws IOException {
        // values/placeholders.xml gets the value-type placeholders and the styleable arrays, while
        // file-based types get one file each under pubRes/TYPE.
        StringBuilder vx = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<!-- generated by tools/AndroidResources.java: names of the checked-in R.java that no resource defines -->\n<resources>\n");
        List<String> list = new ArrayList<>();
        for (var te : want.entrySet()) {
            String type = te.getKey();
            for (String name : te.getValue().keySet()) {
                if (type.equals("id") || defined.getOrDefault(type, Map.of()).containsKey(name)) continue;
                list.add(type + "/" + name);
                switch (type) {
                    case "string": vx.append("  <string name=\"").append(name).append("\"></string>\n"); break;
                    case "color": vx.append("  <color name=\"").append(name).append("\">#00000000</color>\n"); break;
                    case "dimen": vx.append("  <dimen name=\"").append(name).append("\">0dp</dimen>\n"); break;
                    case "bool": vx.append("  <bool name=\"").append(name).append("\">false</bool>\n"); break;
                    case "integer": vx.append("  <integer name=\"").append(name).append("\">0</integer>\n"); break;
                    case "style": vx.append("  <style name=\"").append(name).append("\"/>\n"); break;
                    case "attr": vx.append("  <attr name=\"").append(name).append("\" format=\"reference|string|color|dimension|boolean|integer|float|fraction\"/>\n"); break;
                    default: {
                        String body;
                        switch (type) {
                            case "layout": body = "<View " + ANDROID_NS + " android:layout_width=\"0dp\" android:layout_height=\"0dp\"/>"; break;
                            case "menu": body = "<menu " + ANDROID_NS + "/>"; break;
                            case "anim": body = "<alpha " + ANDROID_NS + " android:fromAlpha=\"1\" android:toAlpha=\"1\"/>"; break;
                            case "drawable": case "mipmap": body = "<color " + ANDROID_NS + " android:color=\"#00000000\"/>"; break;
                            case "raw": body = null; break;
                            default: body = "<placeholder/>";
                        }
                        // raw gets an empty file with no extension; every other file type gets
                        // NAME.xml with the body chosen above, and unknown types a bare
                        // placeholder element.
                        Path f = pubRes.resolve(type).resolve(name + (body == null ? "" : ".xml"));
                        Files.createDirectories(f.getParent());
                        Files.writeString(f, body == null ? "" : "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n" + body + "\n");
                    }
                }
            }
        }
        // styleable arrays: declare the attrs in the order of their index fields
        for (RClass rc : rClasses)
            for (String arr : rc.arrays.keySet()) {
                // Arrays that some resource dir already declares are left alone; only undeclared
                // ones are written here.
                if (defined.getOrDefault("styleable", Map.of()).containsKey(arr)) continue;
                TreeMap<Integer, String> attrs = new TreeMap<>();
                for (var ie : rc.ints.getOrDefault("styleable", Map.of()).entrySet()) {
                    String f = ie.getKey();
                    if (!f.startsWith(arr + "_")) continue;
                    String a = f.substring(arr.length() + 1);
                    // Skips index fields that belong to a longer array sharing the prefix, e.g.
                    // for array Foo the field Foo_Bar_size when Foo_Bar is also an array.
                    if (rc.arrays.keySet().stream().anyMatch(o -> o.length() > arr.length() && f.startsWith(o + "_"))) continue;
                    // Keyed by index so the attrs come out in index order; android_textSize
                    // becomes android:textSize, a framework attr reference.
                    attrs.put(ie.getValue(), a.startsWith("android_") ? "android:" + a.substring(8) : a);
                }
                list.add("styleable/" + arr);
                vx.append("  <declare-styleable name=\"").append(arr).append("\">");
                for (String a : attrs.values()) vx.append("<attr name=\"").append(a).append("\"/>");
                vx.append("</declare-styleable>\n");
                defined.computeIfAbsent("styleable", k -> new HashMap<>()).put(arr, arr);
            }
        vx.append("</resources>\n");
        Files.writeString(pubRes.resolve("values/placeholders.xml"), vx.toString());
        Files.createDirectories(target.resolve("android"));
        // Lists each placeholder as type/name, one per line; the count returned is the length of
        // this list, styleable arrays included.
        Files.writeString(target.resolve("android/placeholders.txt"), String.join("\n", list) + "\n");
        return list.size();
    }

    // ------------------------------------------------------------------ R.java / R.txt
    static class RClass {
        String pkg;
        /**
         * ints maps a nested class name (the R type) to field name to value; arrays maps an int[]
         * field name to its elements, kept without their type.
         */
        Map<String, Map<String, Integer>> ints = new TreeMap<>();
        Map<String, int[]> arrays = new TreeMap<>();

        static RClass parse(Path f) throws IOException {
            // Comments are blanked first so commented-out fields are not parsed.
            String src = Files.readString(f).replaceAll("(?s)/\\*.*?\\*/", " ").replaceAll("//[^\n]*", " ");
            RClass r = new RClass();
            Matcher pm = Pattern.compile("\\bpackage\\s+([\\w.]+)\\s*;").matcher(src);
            if (!pm.find()) throw fail("no package in " + f);
            r.pkg = pm.group(1);
            // "int x = 1;", "int[] x = {..}" and, in a static {} block, "x = 1;"
            Pattern tok = Pattern.compile("\\bclass\\s+(\\w+)|\\bint\\s+(\\w+)\\s*=\\s*(0[xX][0-9a-fA-F]+|-?\\d+)\\s*;|\\bint\\s*\\[\\]\\s*(\\w+)\\s*=\\s*(?:new\\s+int\\s*\\[\\s*\\]\\s*)?\\{([^}]*)\\}|(?m)^\\s*(\\w+)\\s*=\\s*(0[xX][0-9a-fA-F]+|-?\\d+)\\s*;");
            Matcher m = tok.matcher(src);
            // type is the name of the last nested class seen; fields before any nested class are
            // ignored, and class R itself does not change it.
            String type = null;
            // E.g. class drawable { public static final int icon=0x7f020000; } puts drawable,
            // icon, 0x7f020000 into ints, and an int[] field goes to arrays whatever its class.
            while (m.find()) {
                if (m.group(1) != null) { if (!m.group(1).equals("R")) type = m.group(1); }
                else if (m.group(2) != null && type != null) r.ints.computeIfAbsent(type, k -> new TreeMap<>()).put(m.group(2), parseInt(m.group(3)));
                else if (m.group(4) != null && type != null) r.arrays.put(m.group(4), parseArray(m.group(5)));
                else if (m.group(6) != null && type != null) r.ints.computeIfAbsent(type, k -> new TreeMap<>()).put(m.group(6), parseInt(m.group(7)));
            }
            return r;
        }

        /**
         * R.txt lines hold four words, e.g. int attr color 0x7f010000 or int[] styleable Foo {
         * 0x7f010000, 0x7f010001 }; the fourth takes the rest of the line, braces stripped for
         * arrays, and shorter lines are skipped.
         */
        static RClass parseTxt(Path f) throws IOException {
            RClass r = new RClass();
            for (String line : Files.readAllLines(f)) {
                String[] w = line.trim().split("\\s+", 4);
                if (w.length < 4) continue;
                if (w[0].equals("int")) r.ints.computeIfAbsent(w[1], k -> new TreeMap<>()).put(w[2], parseInt(w[3]));
                else if (w[0].equals("int[]")) r.arrays.put(w[2], parseArray(w[3].replace("{", "").replace("}", "")));
            }
            return r;
        }

        static int[] parseArray(String s) {
            // Empty items are dropped, so {} gives an empty array.
            return Arrays.stream(s.split(",")).map(String::trim).filter(x -> !x.isEmpty()).mapToInt(AndroidResources::parseInt).toArray();
        }
    }

    static int parseInt(String s) {
        s = s.trim();
        // Hex goes through Long so values with the top bit set fit: 0xffffffff gives -1; decimal
        // values may be negative.
        return s.startsWith("0x") || s.startsWith("0X") ? (int) Long.parseLong(s.substring(2), 16) : (int) Long.parseLong(s);
    }

    static String hex(int[] a) { return Arrays.stream(a).mapToObj(i -> String.format("0x%08x", i)).collect(Collectors.joining(", ", "{", "}")); }

    /**
     * Reads each spec resource line of aapt dump resources, e.g. spec resource 0x7f010000
     * com.example:attr/color: ..., as attr/color with id 0x7f010000, turning '.' in names into
     * '_'.
     */
    static Map<String, Integer> dumpIds(String aapt, Path apk) throws Exception {
        Process pr = new ProcessBuilder(aapt, "dump", "resources", apk.toString()).redirectErrorStream(true).start();
        Map<String, Integer> out = new HashMap<>();
        Pattern spec = Pattern.compile("^\\s*spec resource 0x([0-9a-f]{8}) [^:]+:([^/]+)/([^:]+):");
        try (BufferedReader br = new BufferedReader(new InputStreamReader(pr.getInputStream(), StandardCharsets.UTF_8))) {
            for (String l; (l = br.readLine()) != null; ) {
                Matcher m = spec.matcher(l);
                if (m.find()) out.put(m.group(2) + "/" + m.group(3).replace('.', '_'), (int) Long.parseLong(m.group(1), 16));
            }
        }
        // The exit code is checked only after all output is read, so a full pipe cannot stall
        // aapt.
        if (pr.waitFor() != 0) throw fail("aapt dump resources failed on " + apk);
        return out;
    }

    // ------------------------------------------------------------------ helpers
    static void run(List<String> cmd, String what) throws Exception {
        // Output and errors share one stream, read to the end before waiting for exit; each line
        // is printed with an [aapt] prefix, and a non-zero exit stops the run.
        Process pr;
        try {
            pr = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        } catch (IOException e) {
            throw fail("cannot run " + cmd.get(0) + " (" + e.getMessage() + "): install Debian's aapt and android-framework-res, as .ci/run does");
        }
        String out = new String(pr.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        int rc = pr.waitFor();
        if (!out.isBlank()) System.out.print(out.lines().map(l -> "[aapt] " + l).collect(Collectors.joining("\n", "", "\n")));
        if (rc != 0) throw fail(what + " failed with exit code " + rc + " (command in target/android/aapt-command.txt)");
    }

    /**
     * SHA-256 over the arguments and, for each input file, its path, size and modification time,
     * not its contents; a missing file adds a "missing" line, so creating it later changes the
     * hash.
     */
    static String fingerprint(String[] args, List<Path> aars, List<Path> testAars, Path manifest, List<Path> resDirs, Path assets, List<Path> rJavas) throws Exception {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        StringBuilder sb = new StringBuilder(String.join("\n", args)).append('\n');
        List<Path> files = new ArrayList<>(aars);
        files.addAll(testAars);
        files.add(manifest);
        files.addAll(rJavas);
        // This tool's own source counts as an input, so editing it forces a full run.
        Path self = base.resolve("tools/AndroidResources.java");
        if (Files.exists(self)) files.add(self);
        List<Path> dirs = new ArrayList<>(resDirs);
        dirs.add(assets);
        // Files under the res and assets dirs are sorted so the walk order cannot change the hash.
        for (Path d : dirs)
            if (Files.isDirectory(d)) try (Stream<Path> s = Files.walk(d)) { s.filter(Files::isRegularFile).sorted().forEach(files::add); }
        for (Path f : files) {
            if (!Files.exists(f)) { sb.append(f).append(" missing\n"); continue; }
            BasicFileAttributes at = Files.readAttributes(f, BasicFileAttributes.class);
            sb.append(f).append(' ').append(at.size()).append(' ').append(at.lastModifiedTime().toMillis()).append('\n');
        }
        return HexFormat.of().formatHex(md.digest(sb.toString().getBytes(StandardCharsets.UTF_8)));
    }

    static long ms(long t0) { return (System.nanoTime() - t0) / 1_000_000; }

    static void deleteTree(Path d) throws IOException {
        if (!Files.exists(d)) return;
        try (Stream<Path> s = Files.walk(d)) {
            // Reverse path order visits children before their parents, so each directory is empty
            // when deleted.
            for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x);
        }
    }

    // ------------------------------------------------------------------ binary type-id remapping
    /**
     * Permutes the type ids of package 0x7f in a compiled resource apk: resources.arsc (type string pool,
     * typeSpec/type chunks, every reference in values, bags and bag keys) and every binary XML
     * (resource map + typed attribute values). A permutation keeps every sorted order the runtime relies
     * on (bag keys, XML attributes, styleable arrays), because all ids of one type move together.
     */
    static class TypeRemapper {
        /**
         * Only app ids (top byte 0x7f) change: the type byte goes through perm while package and
         * entry bits stay, e.g. with 1 and 4 swapped 0x7f010005 becomes 0x7f040005, and 0x01010000
         * stays as it is.
         */
        static int remap(int id, int[] perm) {
            if ((id >>> 24) != 0x7f) return id;
            int t = (id >>> 16) & 0xff;
            return (id & 0xff00ffff) | (perm[t] << 16);
        }

        static String remapHexIds(String s, int[] perm) {
            // Rewrites each 0x7f literal followed by six hex digits in text: the two type digits
            // are mapped and written lowercase, the four entry digits are copied as written.
            Matcher m = Pattern.compile("0x7f([0-9a-fA-F]{2})([0-9a-fA-F]{4})").matcher(s);
            StringBuilder sb = new StringBuilder();
            while (m.find()) m.appendReplacement(sb, String.format("0x7f%02x%s", perm[Integer.parseInt(m.group(1), 16)], m.group(2)));
            m.appendTail(sb);
            return sb.toString();
        }

        /**
         * Writes a new zip beside the apk and moves it over the apk only after every entry is
         * written, so a failure leaves the old apk in place.
         */
        static void rewriteApk(Path apk, int[] perm) throws IOException {
            Path tmp = apk.resolveSibling(apk.getFileName() + ".tmp");
            try (ZipFile zf = new ZipFile(apk.toFile()); ZipOutputStream zo = new ZipOutputStream(new BufferedOutputStream(Files.newOutputStream(tmp)))) {
                for (ZipEntry e : Collections.list(zf.entries())) {
                    byte[] data = zf.getInputStream(e).readAllBytes();
                    // Only binary XML is edited: a .xml entry of at least 8 bytes whose leading
                    // chunk type reads 0x0003, the RES_XML_TYPE header xml() skips; xml() changes
                    // the bytes in place through the wrapping buffer, and other entries are copied
                    // unchanged.
                    if (e.getName().equals("resources.arsc")) data = arsc(data, perm);
                    else if (e.getName().endsWith(".xml") && data.length >= 8 && (data[0] == 3 && data[1] == 0)) xml(ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN), 0, data.length, perm);
                    ZipEntry ne = new ZipEntry(e.getName());
                    ne.setTime(e.getTime());
                    // ZipOutputStream needs size, compressed size and CRC set before a STORED
                    // entry is written; all other entries get its default DEFLATED method.
                    if (e.getMethod() == ZipEntry.STORED) {
                        CRC32 crc = new CRC32();
                        crc.update(data);
                        ne.setMethod(ZipEntry.STORED);
                        ne.setSize(data.length);
                        ne.setCompressedSize(data.length);
                        ne.setCrc(crc.getValue());
                    }
                    zo.putNextEntry(ne);
                    zo.write(data);
                    zo.closeEntry();
                }
            }
            Files.move(tmp, apk, StandardCopyOption.REPLACE_EXISTING);
        }

        /**
         * Only data types 1, 2, 7 and 8, the Res_value reference and attribute kinds in plain and
         * dynamic form, hold resource ids and are remapped; colors, numbers and strings stay.
         */
        static void value(ByteBuffer b, int off, int[] perm) { // Res_value: size u16, res0 u8, dataType u8, data u32
            int dataType = b.get(off + 3) & 0xff;
            if (dataType == 1 || dataType == 2 || dataType == 7 || dataType == 8) b.putInt(off + 4, remap(b.getInt(off + 4), perm));
        }

        static void xml(ByteBuffer b, int start, int end, int[] perm) {
            int off = start + (b.getShort(start + 2) & 0xffff); // skip RES_XML_TYPE header
            // Steps through the chunks after the XML header by their size fields: the resource
            // map's ids, each start element's attribute values and each CDATA value are remapped,
            // and other chunks are stepped over.
            while (off < end) {
                int type = b.getShort(off) & 0xffff, hsize = b.getShort(off + 2) & 0xffff, size = b.getInt(off + 4);
                if (type == 0x0180) { // resource map
                    for (int i = off + hsize; i < off + size; i += 4) b.putInt(i, remap(b.getInt(i), perm));
                } else if (type == 0x0102) { // start element
                    int ext = off + hsize;
                    // The element's extension gives the start, size and count of its attribute
                    // records; each record's typed value sits 12 bytes into the record.
                    int aStart = b.getShort(ext + 8) & 0xffff, aSize = b.getShort(ext + 10) & 0xffff, aCount = b.getShort(ext + 12) & 0xffff;
                    for (int i = 0; i < aCount; i++) value(b, ext + aStart + i * aSize + 12, perm);
                } else if (type == 0x0104) { // cdata
                    value(b, off + hsize + 4, perm);
                }
                off += size;
            }
        }

        /**
         * Edits a copy: each package chunk with id 0x7f is rewritten by pkg() and copied back at
         * the same offset and length; other packages and the table's own string pool are kept.
         */
        static byte[] arsc(byte[] data, int[] perm) {
            ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
            int off = b.getShort(2) & 0xffff;
            byte[] out = data.clone();
            while (off < data.length) {
                int type = b.getShort(off) & 0xffff, size = b.getInt(off + 4);
                if (type == 0x0200 && b.getInt(off + 8) == 0x7f) {
                    byte[] pkg = pkg(Arrays.copyOfRange(data, off, off + size), perm);
                    System.arraycopy(pkg, 0, out, off, size);
                }
                off += size;
            }
            return out;
        }

        /**
         * Rewrites one package chunk, keeping its size: swaps type names in the type string pool,
         * maps the type id byte and every id inside the entries, then orders the typeSpec and type
         * chunks by their new id.
         */
        static byte[] pkg(byte[] data, int[] perm) {
            ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
            int hsize = b.getShort(2) & 0xffff;
            // The header field read here is the type string pool's offset; that pool's offset
            // table follows the pool header, one 4-byte offset per type name.
            int typeStrings = b.getInt(268);
            // swap type names in the type string pool (index = type id - 1)
            int count = b.getInt(typeStrings + 8), phs = b.getShort(typeStrings + 2) & 0xffff;
            int[] offs = new int[count];
            for (int i = 0; i < count; i++) offs[i] = b.getInt(typeStrings + phs + 4 * i);
            // Every id perm moves must name a type in the pool, e.g. swapping 0x01 with 0x06 needs
            // at least six type names; otherwise the run stops.
            int maxId = count;
            for (int t = 1; t < 256; t++) if (perm[t] != t) maxId = Math.max(maxId, Math.max(t, perm[t]));
            if (maxId > count) throw fail("type id swap beyond the type string pool (" + count + " types); add a resource of a type at that id");
            // Slot perm[t]-1 gets type t's name offset, so with 1 and 4 swapped slot 4 names the
            // type built at 0x01 and slot 1 the type built at 0x04, matching the swapped chunk
            // ids.
            for (int t = 1; t <= count; t++) b.putInt(typeStrings + phs + 4 * (perm[t] - 1), offs[t - 1]);
            // walk chunks after the header; collect [spec + types] groups and reorder them by new id
            int off = hsize;
            List<int[]> pre = new ArrayList<>(); // string pools etc. (start, end) kept in place
            // groups maps each new type id to its chunks in file order; pre holds chunks before
            // the first typeSpec or type chunk, which stay where they are.
            TreeMap<Integer, List<int[]>> groups = new TreeMap<>();
            int firstTypeChunk = -1;
            int cur = -1;
            while (off < data.length) {
                int type = b.getShort(off) & 0xffff, chs = b.getShort(off + 2) & 0xffff, size = b.getInt(off + 4);
                if (type == 0x0202 || type == 0x0201) {
                    if (firstTypeChunk < 0) firstTypeChunk = off;
                    // The type id byte sits 8 bytes into the chunk; it is rewritten in place
                    // before the chunk is grouped under its new id.
                    int id = b.get(off + 8) & 0xff;
                    int nid = perm[id];
                    b.put(off + 8, (byte) nid);
                    cur = nid;
                    groups.computeIfAbsent(nid, k -> new ArrayList<>()).add(new int[]{off, off + size});
                    if (type == 0x0202) { /* typeSpec: flags only */ }
                    else {
                        int entryCount = b.getInt(off + 12), entriesStart = b.getInt(off + 16);
                        int flags = b.get(off + 9) & 0xff;
                        // The loop below reads a dense table of entry offsets, so a chunk flagged
                        // sparse stops the run.
                        if ((flags & 0x01) != 0) throw fail("sparse type chunks are not supported");
                        for (int i = 0; i < entryCount; i++) {
                            int eo = b.getInt(off + chs + 4 * i);
                            // -1 marks an entry this configuration does not have.
                            if (eo == -1) continue;
                            int e = off + entriesStart + eo;
                            int esize = b.getShort(e) & 0xffff, eflags = b.getShort(e + 2) & 0xffff;
                            if ((eflags & 0x0001) != 0) { // complex: parent, count, maps
                                b.putInt(e + 8, remap(b.getInt(e + 8), perm));
                                int n = b.getInt(e + 12);
                                // Each map is 12 bytes: a 4-byte key, an attr id remapped too,
                                // then a Res_value.
                                for (int k = 0; k < n; k++) {
                                    int mo = e + esize + 12 * k;
                                    b.putInt(mo, remap(b.getInt(mo), perm));
                                    value(b, mo + 4, perm);
                                }
                            } else {
                                // A simple entry's single Res_value follows its header.
                                value(b, e + esize, perm);
                            }
                        }
                    }
                } else if (firstTypeChunk < 0) {
                    pre.add(new int[]{off, off + size});
                } else {
                    // Any other chunk after the first type chunk joins the group of the type chunk
                    // before it, so it moves with that type.
                    if (cur < 0) throw fail("unexpected chunk 0x" + Integer.toHexString(type));
                    groups.get(cur).add(new int[]{off, off + size});
                }
                off += size;
            }
            // A package with no type chunks is returned unchanged.
            if (firstTypeChunk < 0) return data;
            byte[] out = new byte[data.length];
            System.arraycopy(data, 0, out, 0, firstTypeChunk);
            // The header and pre chunks keep their place, then the groups follow in ascending new
            // id, so with 1 and 4 swapped the chunks now numbered 1 come first again; the total
            // length must come out unchanged.
            int w = firstTypeChunk;
            for (List<int[]> g : groups.values())
                for (int[] r : g) { System.arraycopy(data, r[0], out, w, r[1] - r[0]); w += r[1] - r[0]; }
            if (w != data.length) throw fail("internal error while reordering type chunks");
            return out;
        }
    }
}
