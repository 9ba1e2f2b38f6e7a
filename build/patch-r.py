#!/usr/bin/env python3
"""patch-r.py <removed-attrs file> <android-all jar> <R.java>...
Puts the framework attrs that sanitize-res.py dropped back into every generated R.styleable:
the attr id (from android-all's android.R$attr) goes into the sorted array and the
<Styleable>_<attr> indices are renumbered, as aapt2 itself would have done."""
import re, subprocess, sys

removed_file, android_all, *r_files = sys.argv[1:]
wanted = {}
for line in open(removed_file).read().split('\n'):
    if line.strip():
        styleable, attr = line.split()
        wanted.setdefault(styleable, set()).add(attr)
if not wanted:
    sys.exit(0)
names = {a for attrs in wanted.values() for a in attrs}
javap = subprocess.run(['javap', '-constants', '-cp', android_all, 'android.R$attr'],
                       capture_output=True, text=True, check=True).stdout
ids = {m.group(1): int(m.group(2)) for m in re.finditer(r'int (\w+) = (-?\d+);', javap) if m.group(1) in names}
for r_file in r_files:
    src = open(r_file).read()
    for sty, attrs in wanted.items():
        arr = re.search(r'(public static (?:final )?int\[\] ' + re.escape(sty) + r'\s*=\s*\{)([^}]*)(\};)', src)
        if not arr:
            continue
        values = [int(x, 16) for x in re.findall(r'0x[0-9a-fA-F]+', arr.group(2))]
        fields = {m.group(1): int(m.group(2)) for m in re.finditer(
            r'public static (?:final )?int (' + re.escape(sty) + r'_\w+)\s*=\s*(\d+);', src)}
        by_index = {}
        for f, i in fields.items():
            by_index.setdefault(i, []).append(f)
        entries = [(v, by_index.get(i, [])) for i, v in enumerate(values)]
        entries += [(ids[a], [f'{sty}_android_{a}']) for a in attrs]
        entries.sort(key=lambda e: e[0] & 0xffffffff)
        joined = ', '.join('0x%08x' % v for v, _ in entries)
        src = src[:arr.start()] + arr.group(1) + ' ' + joined + ' ' + arr.group(3) + src[arr.end():]
        for i, (_, fs) in enumerate(entries):
            for f in fs:
                if f in fields:
                    src = re.sub(r'(public static (?:final )?int ' + re.escape(f) + r'\s*=\s*)\d+;',
                                 lambda m: m.group(1) + str(i) + ';', src)
                else:
                    src = src.replace(arr.group(1), f'public static int {f} = {i};\n    ' + arr.group(1), 1)
    open(r_file, 'w').write(src)
print(f'patch-r: {sum(len(a) for a in wanted.values())} framework attrs restored in {len(r_files)} R files')
