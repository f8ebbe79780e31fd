#!/usr/bin/env python3
"""Pins res/ to the committed R classes (com.milavo.az.R, com.lormevio.qygf.R).

pin RES OUT: writes OUT/values/public.xml (every resource res/ defines that a committed R names,
  at the committed id) and ids.xml (those ids declared), into a copy of RES at OUT.
check GEN: checks aapt's com.milavo.az.R against the committed values, then puts
  android:lStar (0x01010647) back into every R.styleable.ColorStateListItem.
"""
import os, re, shutil, sys

# aapt1 insists that attr is its first type (0x01), where the committed R has anim: these two
# types keep aapt's own ids.
UNPINNED = ("anim", "attr")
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
        if (kind, name) not in ids or kind in UNPINNED:
            continue
        real = name
        if kind == "style":
            real = next((n for n in style_names(res) if n.replace(".", "_") == name), name)
        pub.append(f'    <public type="{kind}" name="{real}" id="0x{ids[(kind, name)]:08x}"/>')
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
    bad = [f"{k}: committed 0x{ids[k]:08x}, aapt 0x{made.get(k, 0):08x}" for k in sorted(found) if k in ids and k[0] not in UNPINNED and made.get(k) != ids[k]]
    if bad:
        sys.exit("rpin: res/ differs from the committed R:\n" + "\n".join(bad))
    for root, _, files in os.walk(gen):
        for f in files:
            if f == "R.java":
                lstar(os.path.join(root, f))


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
    else:
        check(sys.argv[2], "src/main/res")
