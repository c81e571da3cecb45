#!/usr/bin/env python3
"""Unpacks the AARs that Maven copied to target/aars/{main,test}, puts their classes on the class path
(target/classes, or target/test-classes for test-only AARs), runs Debian's aapt once over the app's and
every AAR's resources (R classes of the libraries, resource table target/resources.ap_) and writes
Robolectric's test_config.properties. Run by exec-maven-plugin from the project root."""
import glob, os, re, shutil, subprocess, zipfile

TARGET = os.path.abspath("target")
UNPACKED = os.path.join(TARGET, "aar")
GEN = os.path.join(TARGET, "generated-sources", "r")
MANIFEST = os.path.abspath("src/main/AndroidManifest.xml")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"


def unpack_classes(aar_dir, classes_dir):
    jars = [os.path.join(aar_dir, "classes.jar")] + glob.glob(os.path.join(aar_dir, "libs", "*.jar"))
    for jar in jars:
        if os.path.exists(jar):
            zipfile.ZipFile(jar).extractall(classes_dir)
    for junk in ("module-info.class", "META-INF/MANIFEST.MF"):
        path = os.path.join(classes_dir, junk)
        if os.path.exists(path):
            os.remove(path)
    shutil.rmtree(os.path.join(classes_dir, "META-INF", "versions"), ignore_errors=True)


def fix_values(res_dir):
    """aapt v1 (API 29) knows neither android:lStar nor <id> elements in values files."""
    for path in glob.glob(os.path.join(res_dir, "values*", "*.xml")):
        text = open(path, encoding="utf-8").read()
        fixed = re.sub(r'<attr name="android:lStar"\s*/>', "", text)
        fixed = re.sub(r"<id name=", '<item type="id" name=', fixed)
        if fixed != text:
            open(path, "w", encoding="utf-8").write(fixed)


def main():
    shutil.rmtree(UNPACKED, ignore_errors=True)
    shutil.rmtree(GEN, ignore_errors=True)
    os.makedirs(GEN)
    main_aars = sorted(glob.glob(os.path.join(TARGET, "aars", "main", "*.aar")))
    main_names = {os.path.basename(p) for p in main_aars}
    test_aars = [p for p in sorted(glob.glob(os.path.join(TARGET, "aars", "test", "*.aar")))
                 if os.path.basename(p) not in main_names]
    res_dirs, packages = [os.path.abspath("src/main/res")], []
    for aar, classes in [(p, "classes") for p in main_aars] + [(p, "test-classes") for p in test_aars]:
        aar_dir = os.path.join(UNPACKED, os.path.basename(aar)[:-4])
        zipfile.ZipFile(aar).extractall(aar_dir)
        unpack_classes(aar_dir, os.path.join(TARGET, classes))
        res = os.path.join(aar_dir, "res")
        if os.path.isdir(res) and os.listdir(res):
            fix_values(res)
            res_dirs.append(res)
        if os.path.exists(os.path.join(aar_dir, "R.txt")):
            manifest = open(os.path.join(aar_dir, "AndroidManifest.xml"), encoding="utf-8").read()
            packages.append(re.search(r'package="([^"]+)"', manifest).group(1))
    command = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
               "-M", MANIFEST, "-I", FRAMEWORK, "-J", GEN, "-F", os.path.join(TARGET, "resources.ap_"),
               "--extra-packages", ":".join(sorted(set(packages)))]
    for res in res_dirs:
        command += ["-S", res]
    subprocess.run(command, check=True)
    # The app's own R is src/main/java/za/org/alromex/anyhockey/R.java; public.xml pins its numbers.
    os.remove(os.path.join(GEN, "za", "org", "alromex", "anyhockey", "R.java"))

    config_dir = os.path.join(TARGET, "test-classes", "com", "android", "tools")
    os.makedirs(config_dir, exist_ok=True)
    assets = os.path.join(TARGET, "assets")
    os.makedirs(assets, exist_ok=True)
    with open(os.path.join(config_dir, "test_config.properties"), "w") as config:
        config.write(f"android_merged_manifest={MANIFEST}\n"
                     f"android_merged_assets={assets}\n"
                     f"android_resource_apk={os.path.join(TARGET, 'resources.ap_')}\n"
                     "android_custom_package=za.org.alromex.anyhockey\n")


if __name__ == "__main__":
    main()
