#!/usr/bin/env python3
"""Build step run by Maven (generate-sources): joins the AARs and the Android resources.

- unzips each AAR (copied by Maven to target/aar-files) and its classes.jar (and libs/*.jar) into target/classes, so that compile, tests and
  the host see them (Maven puts no AAR on a class path);
- copies each AAR's res with the changes Debian's aapt (v1) needs, then runs aapt over the app's
  res and theirs: R.java for the app and each library package (in target/generated-sources/r),
  and target/resources.ap_;
- writes com/android/tools/test_config.properties, which tells Robolectric where the
  resources and the manifest are.
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"


def unpack_aars(files, aars):
    for name in sorted(os.listdir(files)):
        if not name.endswith(".aar"):
            continue
        out = os.path.join(aars, name[:-4])
        if os.path.isdir(out):
            continue
        with zipfile.ZipFile(os.path.join(files, name)) as z:
            z.extractall(out)


def unpack_classes(aars, classes):
    for name in sorted(os.listdir(aars)):
        folder = os.path.join(aars, name)
        jars = [os.path.join(folder, "classes.jar")]
        libs = os.path.join(folder, "libs")
        if os.path.isdir(libs):
            jars += [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith(".jar")]
        for jar in jars:
            if not os.path.isfile(jar):
                continue
            stamp = os.path.join(classes, ".aar-" + name + "-" + os.path.basename(jar))
            if os.path.exists(stamp):
                continue
            with zipfile.ZipFile(jar) as z:
                for entry in z.namelist():
                    # Kotlin finds a library's top-level functions through its .kotlin_module.
                    if entry.startswith("META-INF/") and not entry.startswith("META-INF/services/") \
                            and not entry.endswith(".kotlin_module"):
                        continue
                    if entry.endswith("/"):
                        continue
                    z.extract(entry, classes)
            open(stamp, "w").close()


def high_qualifier(folder):
    return any(re.fullmatch(r"v(\d+)", q) and int(q[1:]) >= 30 for q in folder.split("-")[1:])


def fix_values(text):
    text = re.sub(r"<id\s+name=\"([^\"]+)\"\s*/>", r'<item type="id" name="\1"/>', text)
    text = re.sub(r"<id\s+name=\"([^\"]+)\"\s*>\s*</id>", r'<item type="id" name="\1"/>', text)
    text = re.sub(r"<macro\b[^>]*/>", "", text)
    text = re.sub(r"<macro\b.*?</macro>", "", text, flags=re.S)
    text = re.sub(r"<attr\s+name=\"android:lStar\"\s*/>", '<attr name="android_lStar" format="float"/>', text)
    text = re.sub(r"\s+android:lStar=\"[^\"]*\"", "", text)
    text = re.sub(r"<item\s+name=\"android:lStar\"[^>]*>[^<]*</item>", "", text)
    text = re.sub(r"(<attr\s+)format=\"[^\"]*\"\s+(name=\"android:[^\"]+\")", r"\1\2", text)
    text = re.sub(r"(<attr\s+name=\"android:[^\"]+\")\s+format=\"[^\"]*\"", r"\1", text)
    return text


def copy_res(src, dst, kind_fix):
    for folder in os.listdir(src):
        if high_qualifier(folder):
            continue
        for name in os.listdir(os.path.join(src, folder)):
            path = os.path.join(src, folder, name)
            out_dir = os.path.join(dst, folder)
            os.makedirs(out_dir, exist_ok=True)
            out = os.path.join(out_dir, name)
            if name.endswith(".xml"):
                with open(path, encoding="utf-8") as f:
                    text = f.read()
                text = kind_fix(folder, text)
                with open(out, "w", encoding="utf-8") as f:
                    f.write(text)
            else:
                shutil.copyfile(path, out)


def library_fix(folder, text):
    text = fix_values(text)
    if not folder.startswith("values"):
        text = text.replace('="@id/', '="@+id/')
    return text


def manifest_package(path):
    with open(path, encoding="utf-8") as f:
        m = re.search(r"package=\"([^\"]+)\"", f.read())
    return m.group(1) if m else None


def prepare_res(base, target, aars):
    res_root = os.path.join(target, "aar-res")
    shutil.rmtree(res_root, ignore_errors=True)
    dirs, packages = [], []
    for name in sorted(os.listdir(aars)):
        folder = os.path.join(aars, name)
        res = os.path.join(folder, "res")
        rtxt = os.path.join(folder, "R.txt")
        manifest = os.path.join(folder, "AndroidManifest.xml")
        if not os.path.isfile(manifest):
            continue
        package = manifest_package(manifest)
        has_r = os.path.isfile(rtxt) and os.path.getsize(rtxt) > 0
        if os.path.isdir(res) and os.listdir(res):
            out = os.path.join(res_root, name)
            copy_res(res, out, library_fix)
            dirs.append(out)
        if has_r and package and package not in packages:
            packages.append(package)
    return dirs, packages


def run_aapt(base, target, res_dirs, packages, gen):
    manifest = os.path.join(base, "src/main/AndroidManifest.xml")
    app_res = os.path.join(base, "src/main/res")
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", manifest,
           "-I", FRAMEWORK, "-J", gen, "-F", os.path.join(target, "resources.ap_")]
    if os.path.isdir(app_res):
        cmd += ["-S", app_res]
    for d in res_dirs:
        cmd += ["-S", d]
    assets = os.path.join(base, "src/main/assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    # A package whose R.java stands in the sources (androidx.viewpager) keeps that one.
    extra = [p for p in packages + ["jp.co.prilelor.ridsso", "calvizo.pusna.rs"] if p != "jp.co.solnevan.jalangolf"
             and not os.path.isfile(os.path.join(base, "src/main/java", p.replace(".", "/"), "R.java"))]
    for package in extra + ["jp.co.solnevan.jalangolf"]:
        os.makedirs(os.path.join(gen, package.replace(".", "/")), exist_ok=True)
    cmd += ["--extra-packages", ":".join(extra)]
    subprocess.run(cmd, check=True)


def write_test_config(base, target):
    out = os.path.join(target, "test-classes/com/android/tools")
    os.makedirs(out, exist_ok=True)
    assets = os.path.join(base, "src/main/assets")
    with open(os.path.join(out, "test_config.properties"), "w", encoding="utf-8") as f:
        f.write("android_resource_apk=%s\n" % os.path.join(target, "resources.ap_"))
        f.write("android_merged_manifest=%s\n" % os.path.join(base, "src/main/AndroidManifest.xml"))
        if os.path.isdir(assets):
            f.write("android_merged_assets=%s\n" % assets)


def main():
    base, target = sys.argv[1], sys.argv[2]
    aars = os.path.join(target, "aars")
    classes = os.path.join(target, "classes")
    gen = os.path.join(target, "generated-sources/r")
    os.makedirs(classes, exist_ok=True)
    unpack_aars(os.path.join(target, "aar-files"), aars)
    unpack_aars(os.path.join(target, "aar-test"), os.path.join(target, "aar-test"))
    unpack_classes(aars, classes)
    res_dirs, packages = prepare_res(base, target, aars)
    run_aapt(base, target, res_dirs, packages, gen)
    write_test_config(base, target)


if __name__ == "__main__":
    main()
