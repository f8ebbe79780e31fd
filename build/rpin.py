#!/usr/bin/env python3
"""Pins res/ to the committed R classes (com.milavo.az.R, com.lormevio.qygf.R).

pin RES OUT: writes OUT/values/public.xml (every resource res/ defines that a committed R names,
  at the committed id) and ids.xml (those ids declared), into a copy of RES at OUT.
swap AP GEN: aapt1 insists that attr is its first type (0x01), where the committed R has anim
  (0x01) and attr (0x03): aapt is handed the two swapped, then this swaps them back in the
  resource table, the compiled XML files and aapt's R classes.
check GEN: checks aapt's com.milavo.az.R against the committed values, then puts
  android:lStar (0x01010647) back into every R.styleable.ColorStateListItem.
"""
import os, re, shutil, struct, sys, zipfile

SWAPPED = ("anim", "attr")
COMMITTED = ["src/main/java/com/milavo/az/R.java", "src/main/java/com/lormevio/qygf/R.java"]
CLASS = re.compile(r"class\s+(\w+)\s*\{")
FIELD = re.compile(r"static\s+(?:final\s+)?int\s+(\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;")


def read_r(path):
    out, kind = {}, None
    for line in open(path, encoding="utf-8"):
        m = CLASS.search(line)
        if m and m.group(1) != "R":
            kind = m.group(1)
            continue
        m = FIELD.search(line)
        if m and kind and kind != "styleable":
            out[(kind, m.group(1))] = int(m.group(2), 0)
    return out


def committed():
    ids = {}
    for p in COMMITTED:
        for k, v in read_r(p).items():
            if k in ids and ids[k] != v:
                sys.exit(f"rpin: {k} differs between the committed R classes")
            ids[k] = v
    return ids


VALUE_TAGS = {"string": "string", "color": "color", "dimen": "dimen", "style": "style", "integer": "integer",
              "bool": "bool", "array": "array", "string-array": "array", "integer-array": "array",
              "plurals": "plurals", "attr": "attr", "drawable": "drawable"}


def defined(res):
    found, declared_ids = set(), set()
    for d in sorted(os.listdir(res)):
        kind = d.split("-")[0]
        for f in sorted(os.listdir(os.path.join(res, d))):
            text = open(os.path.join(res, d, f), encoding="utf-8", errors="replace").read()
            if kind == "values":
                for tag, name in re.findall(r"<([\w-]+)\s[^>]*?name=\"([^\"]+)\"", text):
                    if tag == "item":
                        continue
                    if tag in VALUE_TAGS and not name.startswith("android:"):
                        found.add((VALUE_TAGS[tag], name.replace(".", "_")))
                for t, name in re.findall(r"<item\s+type=\"(\w+)\"\s+name=\"([^\"]+)\"", text):
                    found.add((t, name))
                    if t == "id":
                        declared_ids.add(name)
            else:
                found.add((kind, f.split(".")[0]))
            for name in re.findall(r"@\+id/(\w+)", text):
                found.add(("id", name))
    return found, declared_ids


def pin(res, out):
    ids = committed()
    if os.path.exists(out):
        shutil.rmtree(out)
    shutil.copytree(res, out)
    found, declared = defined(res)
    pub, idx = [], []
    for kind, name in sorted(found):
        if (kind, name) not in ids:
            continue
        real = name
        if kind == "style":
            real = next((n for n in style_names(res) if n.replace(".", "_") == name), name)
        value = swapped(ids[(kind, name)]) if kind in SWAPPED else ids[(kind, name)]
        pub.append(f'    <public type="{kind}" name="{real}" id="0x{value:08x}"/>')
        if kind == "id" and name not in declared:
            idx.append(f'    <item type="id" name="{name}"/>')
    os.makedirs(os.path.join(out, "values"), exist_ok=True)
    with open(os.path.join(out, "values", "public.xml"), "w") as f:
        f.write("<resources>\n" + "\n".join(pub) + "\n</resources>\n")
    with open(os.path.join(out, "values", "ids_pinned.xml"), "w") as f:
        f.write("<resources>\n" + "\n".join(idx) + "\n</resources>\n")


def style_names(res):
    names = []
    for d in os.listdir(res):
        if d.startswith("values"):
            for f in os.listdir(os.path.join(res, d)):
                names += re.findall(r"<style\s+name=\"([^\"]+)\"", open(os.path.join(res, d, f), encoding="utf-8").read())
    return names


def check(gen, res):
    ids = committed()
    made = read_r(os.path.join(gen, "com/milavo/az/R.java"))
    found, _ = defined(res)
    bad = [f"{k}: committed 0x{ids[k]:08x}, aapt 0x{made.get(k, 0):08x}" for k in sorted(found) if k in ids and made.get(k) != ids[k]]
    if bad:
        sys.exit("rpin: res/ differs from the committed R:\n" + "\n".join(bad))
    for root, _, files in os.walk(gen):
        for f in files:
            if f == "R.java":
                lstar(os.path.join(root, f))


def swapped(value):
    """0x7f01xxxx <-> 0x7f03xxxx."""
    if value >> 16 == 0x7f01:
        return 0x7f030000 | (value & 0xffff)
    if value >> 16 == 0x7f03:
        return 0x7f010000 | (value & 0xffff)
    return value


def swap_u32(buf, at):
    struct.pack_into("<I", buf, at, swapped(struct.unpack_from("<I", buf, at)[0]))


def swap_value(buf, at):
    """A Res_value at `at`: references and attribute references (plain or dynamic) are swapped."""
    if buf[at + 3] in (0x01, 0x02, 0x07, 0x08):
        swap_u32(buf, at + 4)


def chunks(buf, start, end):
    while start < end:
        kind, header, size = struct.unpack_from("<HHI", buf, start)
        yield start, kind, header, size
        start += size


def pool_strings(buf, at):
    _, header, _, count, _, flags, strings = struct.unpack_from("<HHIIIII", buf, at)
    out = []
    for i in range(count):
        off = at + strings + struct.unpack_from("<I", buf, at + header + 4 * i)[0]
        if flags & 0x100:
            n = buf[off + 1] if buf[off] < 0x80 else buf[off + 2]
            skip = (2 if buf[off] >= 0x80 else 1) + (2 if buf[off + 1 if buf[off] < 0x80 else off + 2] >= 0x80 else 1)
            out.append(bytes(buf[off + skip:off + skip + n]).decode("utf-8", "replace"))
        else:
            n = struct.unpack_from("<H", buf, off)[0]
            out.append(bytes(buf[off + 2:off + 2 + 2 * n]).decode("utf-16-le", "replace"))
    return out


def swap_table(buf):
    for pkg, kind, header, size in chunks(buf, struct.unpack_from("<H", buf, 2)[0], len(buf)):
        if kind != 0x0200:
            continue
        types_at = pkg + struct.unpack_from("<I", buf, pkg + 268)[0]
        names = pool_strings(buf, types_at)
        if names[0] != "attr" or names[2] != "anim":
            sys.exit(f"rpin: aapt's first types are {names[:3]}, not attr, ?, anim")
        offsets = types_at + struct.unpack_from("<H", buf, types_at + 2)[0]
        first, third = struct.unpack_from("<I", buf, offsets)[0], struct.unpack_from("<I", buf, offsets + 8)[0]
        struct.pack_into("<I", buf, offsets, third)
        struct.pack_into("<I", buf, offsets + 8, first)
        for at, kind, header, size in chunks(buf, pkg + header, pkg + size):
            if kind in (0x0201, 0x0202) and buf[at + 8] in (1, 3):
                buf[at + 8] = 4 - buf[at + 8]
            if kind != 0x0201:
                continue
            count, entries = struct.unpack_from("<II", buf, at + 12)
            for i in range(count):
                off = struct.unpack_from("<I", buf, at + header + 4 * i)[0]
                if off == 0xffffffff:
                    continue
                entry = at + entries + off
                esize, flags = struct.unpack_from("<HH", buf, entry)
                if flags & 0x0001:
                    swap_u32(buf, entry + 8)
                    for m in range(struct.unpack_from("<I", buf, entry + 12)[0]):
                        swap_u32(buf, entry + esize + 12 * m)
                        swap_value(buf, entry + esize + 12 * m + 4)
                else:
                    swap_value(buf, entry + esize)


def swap_xml(buf):
    for at, kind, header, size in chunks(buf, struct.unpack_from("<H", buf, 2)[0], len(buf)):
        if kind == 0x0180:
            for i in range(at + header, at + size, 4):
                swap_u32(buf, i)
        elif kind == 0x0102:
            start, asize, count = struct.unpack_from("<HHH", buf, at + header + 8)
            for i in range(count):
                swap_value(buf, at + header + start + asize * i + 12)
        elif kind == 0x0104:
            swap_value(buf, at + header + 4)


def swap(ap, gen):
    with zipfile.ZipFile(ap) as z:
        items = [(info, z.read(info.filename)) for info in z.infolist()]
    with zipfile.ZipFile(ap + ".tmp", "w") as out:
        for info, data in items:
            buf = bytearray(data)
            if info.filename == "resources.arsc":
                swap_table(buf)
            elif len(buf) >= 8 and struct.unpack_from("<HH", buf, 0) == (0x0003, 8):
                swap_xml(buf)
            out.writestr(info, bytes(buf))
    os.replace(ap + ".tmp", ap)
    for root, _, files in os.walk(gen):
        for f in files:
            if f == "R.java":
                path = os.path.join(root, f)
                text = open(path, encoding="utf-8").read()
                text = re.sub(r"0x7f0([13])([0-9a-fA-F]{4})", lambda m: f"0x7f0{4 - int(m.group(1))}{m.group(2)}", text)
                open(path, "w", encoding="utf-8").write(text)


def lstar(path):
    text = open(path, encoding="utf-8").read()
    m = re.search(r"(int\[\]\s+ColorStateListItem\s*=\s*\{)([^}]*)\}", text)
    if not m or "0x01010647" in m.group(2):
        return
    items = [s.strip() for s in m.group(2).split(",") if s.strip()]
    pos = sum(1 for s in items if int(s, 0) < 0x01010647)
    items.insert(pos, "0x01010647")
    text = text[:m.start(2)] + " " + ", ".join(items) + " " + text[m.end(2):]

    def shift(f):
        return f"ColorStateListItem_{f.group(1)}={int(f.group(2)) + (1 if int(f.group(2)) >= pos else 0)};"
    text = re.sub(r"ColorStateListItem_(\w+)\s*=\s*(\d+);", shift, text)
    decl = re.search(r"(\s*)public static (final )?int ColorStateListItem_android_alpha=", text)
    text = text[:decl.start()] + f"{decl.group(1)}public static {decl.group(2) or ''}int ColorStateListItem_android_lStar={pos};" + text[decl.start():]
    open(path, "w", encoding="utf-8").write(text)


if __name__ == "__main__":
    if sys.argv[1] == "pin":
        pin(sys.argv[2], sys.argv[3])
    elif sys.argv[1] == "swap":
        swap(sys.argv[2], sys.argv[3])
    else:
        check(sys.argv[2], "src/main/res")
