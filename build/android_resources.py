#!/usr/bin/env python3
"""Build step (generate-sources): links the app's and the AARs' resources with Debian's aapt2,
pinning every name of the checked-in R classes to its id, generates the libraries' R classes,
unpacks the AARs' classes, and writes Robolectric's test_config.properties.

usage: android_resources.py <project dir> <build dir>
"""
import glob, os, re, shutil, subprocess, sys, zipfile

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGE = "org.zalnelio.tv"
CHECKED_IN = {  # package -> checked-in R.java; these stay the only R of their package
    APP_PACKAGE: "src/main/java/org/zalnelio/tv/R.java",
    "com.example.gamelibrary": "src/main/java/com/example/gamelibrary/R.java",
    "androidx.recyclerview": "src/main/java/androidx/recyclerview/R.java",
}


def run(*cmd):
    done = subprocess.run(cmd, capture_output=True, text=True)
    if done.returncode:
        sys.exit("android_resources: %s failed:\n%s%s" % (cmd[0:2], done.stdout, done.stderr))
    return done.stdout


def pinned_ids(project):
    """(type, R field) -> id from the checked-in R classes; they must agree with each other."""
    ids = {}
    for path in CHECKED_IN.values():
        rtype = None
        for line in open(os.path.join(project, path)):
            m = re.search(r"static final class (\w+)", line)
            if m:
                rtype = m.group(1)
                continue
            m = re.search(r"public static (?:final )?int (\w+) = (0x[0-9a-fA-F]+|\d+);", line)
            if m and rtype != "styleable":
                key, value = (rtype, m.group(1)), int(m.group(2), 0)
                if ids.setdefault(key, value) != value:
                    sys.exit("android_resources: %s/%s has two ids in the R files" % key)
    return ids


def unpack_aars(project, build):
    """Unpacks each AAR once (classes of test-only ones into test-classes); returns [(dir, package)] of the
    main AARs, sorted. A class that a stand-in in stubs/java replaces is left out."""
    main = sorted(os.path.basename(p) for p in glob.glob(os.path.join(build, "aars/main/*.aar")))
    test = sorted(os.path.basename(p) for p in glob.glob(os.path.join(build, "aars/test/*.aar")))
    out = []
    for name in test:
        is_main = name in main
        src = os.path.join(build, "aars", "main" if is_main else "test", name)
        dest = os.path.join(build, "aar", name[:-4])
        if not os.path.isdir(dest):
            with zipfile.ZipFile(src) as z:
                z.extractall(dest)
        classes = os.path.join(build, "classes" if is_main else "test-classes")
        jars = [os.path.join(dest, "classes.jar")] + sorted(glob.glob(os.path.join(dest, "libs/*.jar")))
        for jar in jars:
            if os.path.isfile(jar):
                with zipfile.ZipFile(jar) as z:
                    for entry in z.namelist():
                        if entry.endswith("module-info.class") or entry.endswith("/"):
                            continue
                        if entry.startswith("META-INF/") and not entry.endswith(".kotlin_module"):
                            continue
                        source = re.sub(r"(\$.*)?\.class$", ".java", entry)
                        if os.path.isfile(os.path.join(project, "stubs", "java", source)):
                            continue
                        z.extract(entry, classes)
        if is_main:
            manifest = open(os.path.join(dest, "AndroidManifest.xml"), encoding="utf-8").read()
            out.append((dest, re.search(r'package="([^"]+)"', manifest).group(1)))
    return out


def compile_res(build, aars, project):
    flats = []
    os.makedirs(os.path.join(build, "flat"), exist_ok=True)
    for dest, _ in aars:
        res = os.path.join(dest, "res")
        if os.path.isdir(res) and os.listdir(res):
            flat = os.path.join(build, "flat", os.path.basename(dest) + ".flata")
            if not os.path.isfile(flat):
                run("aapt2", "compile", "--dir", res, "-o", flat)
            flats.append(flat)
    app = os.path.join(build, "flat", "app.flata")
    run("aapt2", "compile", "--dir", os.path.join(project, "src/main/res"), "-o", app)
    return flats + [app]


def link(project, build, flats, extra):
    out = os.path.join(build, "android")
    cmd = ["aapt2", "link", "-o", os.path.join(out, "resources.ap_"), "-I", FRAMEWORK,
           "--manifest", os.path.join(project, "src/main/AndroidManifest.xml"), "--auto-add-overlay",
           "--output-text-symbols", os.path.join(out, "R.txt")]
    assets = os.path.join(project, "src/main/assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    for flat in flats:
        cmd += ["-R", flat]
    return run(*(cmd + extra))


def main():
    project, build = sys.argv[1], sys.argv[2]
    os.makedirs(os.path.join(build, "android"), exist_ok=True)
    aars = unpack_aars(project, build)
    flats = compile_res(build, aars, project)
    ids = pinned_ids(project)

    # A free link tells the real resource names (R field names mangle '.' and '-' to '_').
    emitted = os.path.join(build, "android", "emitted-ids.txt")
    link(project, build, flats, ["--emit-ids", emitted])
    real = {}
    for line in open(emitted):
        m = re.match(r"[\w.]+:(\w+)/(\S+) = ", line)
        if m:
            real[(m.group(1), re.sub(r"[.\-]", "_", m.group(2)))] = m.group(2)
    stable = os.path.join(build, "android", "stable-ids.txt")
    with open(stable, "w") as f:
        for (rtype, field), value in sorted(ids.items(), key=lambda kv: kv[1]):
            f.write("%s:%s/%s = 0x%08x\n" % (APP_PACKAGE, rtype, real.get((rtype, field), field), value))

    gen = os.path.join(build, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    packages = sorted({p for _, p in aars if p not in CHECKED_IN})
    link(project, build, flats, ["--stable-ids", stable, "--java", gen,
                                 "--extra-packages", ":".join(packages)])
    for package in CHECKED_IN:
        shutil.rmtree(os.path.join(gen, *package.split(".")), ignore_errors=True)

    linked = {}
    for line in open(os.path.join(build, "android", "R.txt")):
        parts = line.split()
        if parts[0] == "int" and parts[1] != "styleable":
            linked[(parts[1], parts[2])] = int(parts[3], 16)
    wrong = ["%s/%s: 0x%08x, linked 0x%08x" % (k + (v, linked[k])) for k, v in sorted(ids.items())
             if k in linked and linked[k] != v]
    if wrong:
        sys.exit("android_resources: ids differ from the checked-in R classes:\n" + "\n".join(wrong))

    config = os.path.join(build, "test-classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write("android_resource_apk=%s\n" % os.path.join(build, "android", "resources.ap_"))
        f.write("android_merged_manifest=%s\n" % os.path.join(project, "src/main/AndroidManifest.xml"))
        f.write("android_custom_package=%s\n" % APP_PACKAGE)


if __name__ == "__main__":
    main()
