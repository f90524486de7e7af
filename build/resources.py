#!/usr/bin/env python3
"""Resource step of the build (Maven's generate-sources phase), in place of the Android Gradle plugin.

Usage: resources.py <target dir>. Reads <target>/aars.txt (written by maven-dependency-plugin), then:
  1. unpacks each AAR: its classes.jar and libs/*.jar into target/classes, its res/ into target/aar/<name>/res
     (rewritten where aapt v1 cannot read aapt2-era syntax);
  2. links src/main/res with the libraries' res through Debian's aapt against framework-res.apk into
     target/resources.ap_, writing R.java for the app package and target/R.txt;
  3. writes, from each AAR's R.txt, an R for each library package with the final values;
  4. writes Robolectric's test_config.properties pointing at the packaged resources.
aapt v1 insists on attr as the package's first type (0x01), while the anim ids pinned in public.xml are 0x7f01....: anim is
linked as type 0x02 and the two type ids are then swapped in the packaged table, its compiled XML and R.
"""
import os
import re
import shutil
import struct
import subprocess
import sys
import zipfile

PACKAGE = "com.solrerio.colorphotoeditor"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"

target = os.path.abspath(sys.argv[1])
root = os.path.dirname(target)
manifest = os.path.join(root, "src/main/AndroidManifest.xml")
app_res = os.path.join(root, "src/main/res")
linked_res = os.path.join(target, "res")
assets = os.path.join(root, "src/main/assets")
gen = os.path.join(target, "generated-sources/r")
classes = os.path.join(target, "classes")


def unpack(aar):
    """Unpacks one AAR; returns (package, res dir or None, R.txt text)."""
    name = os.path.basename(aar)[:-4]
    out = os.path.join(target, "aar", name)
    shutil.rmtree(out, ignore_errors=True)
    os.makedirs(out)
    with zipfile.ZipFile(aar) as z:
        z.extractall(out)
    libs = os.path.join(out, "libs")
    jars = [os.path.join(out, "classes.jar")]
    if os.path.isdir(libs):
        jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs)) if j.endswith(".jar")]
    for jar in jars:
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                for entry in z.namelist():
                    if not entry.startswith("META-INF/") and not entry.endswith("/"):
                        z.extract(entry, classes)
    package = re.search(r'package="([^"]+)"', open(os.path.join(out, "AndroidManifest.xml")).read()).group(1)
    res = os.path.join(out, "res")
    rtxt = os.path.join(out, "R.txt")
    text = open(rtxt).read() if os.path.exists(rtxt) else ""
    # The pre-androidx support libraries (facebook-core's) declare the same resources as androidx core, in older
    # formats: only their R is generated.
    if not os.path.isdir(res) or not os.listdir(res) or package.startswith("android.support."):
        return package, None, text
    rewrite(res)
    return package, res, text


def rewrite(res):
    """Rewrites aapt2-era syntax that aapt v1 cannot read."""
    plus_ids = set()
    for folder, _, files in os.walk(res):
        for f in files:
            if not f.endswith(".xml"):
                continue
            path = os.path.join(folder, f)
            text = open(path, encoding="utf-8").read()
            new = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
            new = re.sub(r'<attr\s+format="[^"]*"\s+name="(android:[^"]+)"\s*/>', r'<attr name="\1"/>', new)
            new = re.sub(r'<attr\s+name="(android:[^"]+)"\s+format="[^"]*"\s*/>', r'<attr name="\1"/>', new)
            plus_ids.update(re.findall(r'@\+id/([A-Za-z0-9_.]+)', new))
            if new != text:
                open(path, "w", encoding="utf-8").write(new)
    if plus_ids:
        os.makedirs(os.path.join(res, "values"), exist_ok=True)
        with open(os.path.join(res, "values", "zz_forward_ids.xml"), "w") as out:
            out.write("<resources>\n" + "".join('  <item type="id" name="%s"/>\n' % i for i in sorted(plus_ids))
                      + "</resources>\n")


# Type ids swapped after linking: anim is linked as 0x02 and becomes 0x01, attr the other way round.
ANIM_LINKED, ANIM_FINAL = 0x02, 0x01
REFERENCE_TYPES = (0x01, 0x02, 0x07, 0x08)  # reference, attribute, dynamic reference, dynamic attribute


def swap_id(value):
    if value >> 24 == 0x7f and (value >> 16) & 0xff in (ANIM_LINKED, ANIM_FINAL):
        return (value & 0xff00ffff) | ((ANIM_LINKED + ANIM_FINAL - ((value >> 16) & 0xff)) << 16)
    return value


def swap_u32(data, offset):
    struct.pack_into("<I", data, offset, swap_id(struct.unpack_from("<I", data, offset)[0]))


def swap_value(data, offset):
    """A Res_value at offset: its data is swapped when it is a reference."""
    if data[offset + 3] in REFERENCE_TYPES:
        swap_u32(data, offset + 4)


def swap_table(data):
    """resources.arsc: the type ids of the app package's chunks, its type names, and every reference."""
    package = struct.unpack_from("<HHI", data, 0)[1]
    package += struct.unpack_from("<HHI", data, package)[2]  # skip the global string pool
    package_header = struct.unpack_from("<H", data, package + 2)[0]
    type_strings = package + struct.unpack_from("<I", data, package + 268)[0]
    first = type_strings + struct.unpack_from("<H", data, type_strings + 2)[0]
    names = struct.unpack_from("<II", data, first + 4 * (ANIM_FINAL - 1))
    struct.pack_into("<I", data, first + 4 * (ANIM_FINAL - 1), names[1])
    struct.pack_into("<I", data, first + 4 * (ANIM_LINKED - 1), names[0])
    chunk = package + package_header
    end = package + struct.unpack_from("<I", data, package + 4)[0]
    while chunk < end:
        kind, header, size = struct.unpack_from("<HHI", data, chunk)
        if kind in (0x0201, 0x0202) and data[chunk + 8] in (ANIM_LINKED, ANIM_FINAL):
            data[chunk + 8] = ANIM_LINKED + ANIM_FINAL - data[chunk + 8]
        if kind == 0x0201:
            count, start = struct.unpack_from("<II", data, chunk + 12)
            for i in range(count):
                offset = struct.unpack_from("<I", data, chunk + header + 4 * i)[0]
                if offset == 0xffffffff:
                    continue
                entry = chunk + start + offset
                entry_size, flags = struct.unpack_from("<HH", data, entry)
                if flags & 0x0001:  # a bag: parent, then (name, value) pairs
                    swap_u32(data, entry + 8)
                    for j in range(struct.unpack_from("<I", data, entry + 12)[0]):
                        swap_u32(data, entry + entry_size + 12 * j)
                        swap_value(data, entry + entry_size + 12 * j + 4)
                else:
                    swap_value(data, entry + entry_size)
        chunk += size


def swap_xml(data):
    """A compiled XML file: its attribute resource map and the references in its attributes."""
    chunk = struct.unpack_from("<HHI", data, 0)[1]
    while chunk < len(data):
        kind, header, size = struct.unpack_from("<HHI", data, chunk)
        if kind == 0x0180:
            for offset in range(chunk + header, chunk + size, 4):
                swap_u32(data, offset)
        elif kind == 0x0102:
            start, attribute_size, count = struct.unpack_from("<HHH", data, chunk + header + 8)
            for i in range(count):
                swap_value(data, chunk + header + start + attribute_size * i + 12)
        elif kind == 0x0104:
            swap_value(data, chunk + header + 4)
        chunk += size


def swap_package(path):
    swapped = path + ".tmp"
    with zipfile.ZipFile(path) as old, zipfile.ZipFile(swapped, "w") as new:
        for info in old.infolist():
            data = bytearray(old.read(info))
            if info.filename == "resources.arsc":
                swap_table(data)
            elif info.filename.endswith(".xml") and data[:4] == b"\x03\x00\x08\x00":
                swap_xml(data)
            new.writestr(info, bytes(data))
    os.replace(swapped, path)


def swap_text(text):
    return re.sub(r"0x7f0([12])([0-9a-f]{4})", lambda m: "0x7f0%d%s" % (3 - int(m.group(1)), m.group(2)), text)


def library_r(package, rtxt, values):
    """R for a library package: the symbols of its R.txt with the values of the app's R.txt."""
    types = {}
    for line in rtxt.splitlines():
        parts = line.split(" ", 3)
        if len(parts) < 3:
            continue
        kind, rtype, name = parts[0], parts[1], parts[2]
        if (rtype, name) in values:
            types.setdefault(rtype, []).append((kind, name))
    lines = ["package %s;" % package, "", "public final class R {"]
    for rtype in sorted(types):
        lines.append("  public static final class %s {" % rtype)
        for kind, name in types[rtype]:
            lines.append("    public static final %s %s = %s;" % (kind, name, values[(rtype, name)]))
        lines.append("  }")
    lines.append("}")
    write_java(package, "\n".join(lines) + "\n")


def write_java(package, text):
    folder = os.path.join(gen, *package.split("."))
    os.makedirs(folder, exist_ok=True)
    open(os.path.join(folder, "R.java"), "w").write(text)


def main():
    aars = [a for a in open(os.path.join(target, "aars.txt")).read().strip().split(os.pathsep) if a]
    os.makedirs(classes, exist_ok=True)
    libraries = [unpack(aar) for aar in aars]
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    shutil.rmtree(linked_res, ignore_errors=True)
    shutil.copytree(app_res, linked_res)
    public = os.path.join(linked_res, "values", "public.xml")
    text = open(public).read()
    open(public, "w").write(text.replace('id="0x7f01', 'id="0x7f02'))
    command = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-0", "tflite", "-M", manifest, "-S", linked_res]
    for _, res, _ in libraries:
        if res:
            command += ["-S", res]
    if os.path.isdir(assets):
        command += ["-A", assets]
    command += ["-I", FRAMEWORK, "-J", gen, "--output-text-symbols", target,
                "-F", os.path.join(target, "resources.ap_")]
    subprocess.run(command, check=True)
    swap_package(os.path.join(target, "resources.ap_"))
    r_txt = swap_text(open(os.path.join(target, "R.txt")).read())
    open(os.path.join(target, "R.txt"), "w").write(r_txt)
    r_java = os.path.join(gen, *PACKAGE.split("."), "R.java")
    app_r = swap_text(open(r_java).read())
    open(r_java, "w").write(app_r)

    values = {}
    for line in r_txt.splitlines():
        parts = line.split(" ", 3)
        values[(parts[1], parts[2])] = parts[3].replace("{", "{ ").replace("}", " }") if parts[0] == "int[]" \
            else parts[3]
    for package, _, rtxt in libraries:
        if rtxt and package != PACKAGE:
            library_r(package, rtxt, values)

    config = os.path.join(target, "test-classes/com/android/tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as out:
        out.write("android_resource_apk=%s\n" % os.path.join(target, "resources.ap_"))
        out.write("android_merged_manifest=%s\n" % manifest)
        out.write("android_merged_assets=%s\n" % assets)
        out.write("android_custom_package=%s\n" % PACKAGE)


main()
