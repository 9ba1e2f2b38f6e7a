#!/usr/bin/env python3
"""sanitize-res.py <aar res dir> <out dir> <framework attrs file> <removed-attrs out file>
Copies a library's res/ so that Debian's aapt2 (Android 10) links it against the API 29
framework-res.apk:
  * <macro> (an API 31+ aapt2 feature) is inlined at each @macro/ use and removed;
  * android: attributes the API 29 framework lacks are removed from XML attributes, style items
    and <declare-styleable>s; each styleable entry removed is recorded for patch-r.py;
  * values-vNN folders above 30 are dropped (they name API 31+ framework resources)."""
import os, re, shutil, sys

src, out, fw_attrs_file, removed_file = sys.argv[1:5]
MAX_API = 30
framework = set(open(fw_attrs_file).read().split())
shutil.rmtree(out, ignore_errors=True)


def api_of(folder):
    m = re.search(r'-v(\d+)$', folder)
    return int(m.group(1)) if m else 0


folders = [d for d in sorted(os.listdir(src)) if api_of(d) <= MAX_API]
macros = {}
for d in folders:
    if d.startswith('values'):
        for f in os.listdir(os.path.join(src, d)):
            text = open(os.path.join(src, d, f), encoding='utf-8').read()
            for m in re.finditer(r'<macro name="([^"]+)">(.*?)</macro>', text, re.S):
                macros[m.group(1)] = m.group(2).strip()
for _ in range(5):
    for k, v in macros.items():
        if v.startswith('@macro/'):
            macros[k] = macros.get(v[7:], v)
removed = []


def drop_styleable_attrs(text):
    def one(m):
        name, body = m.group(1), m.group(2)

        def drop(a):
            if a.group(1) in framework:
                return a.group(0)
            removed.append(f'{name} {a.group(1)}')
            return ''
        body = re.sub(r'\s*<attr name="android:([A-Za-z0-9_]+)"\s*/>', drop, body)
        return f'<declare-styleable name="{name}">{body}</declare-styleable>'
    return re.sub(r'<declare-styleable name="([^"]+)">(.*?)</declare-styleable>', one, text, flags=re.S)


def fix(text):
    text = re.sub(r'\s*<macro name="[^"]+">.*?</macro>', '', text, flags=re.S)
    text = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros[m.group(1)], text)
    text = drop_styleable_attrs(text)
    text = re.sub(r'\s+android:([A-Za-z0-9_]+)="[^"]*"',
                  lambda m: m.group(0) if m.group(1) in framework else '', text)
    return re.sub(r'\s*<item name="android:([A-Za-z0-9_]+)">[^<]*</item>',
                  lambda m: m.group(0) if m.group(1) in framework else '', text)


for d in folders:
    os.makedirs(os.path.join(out, d))
    for f in os.listdir(os.path.join(src, d)):
        s, o = os.path.join(src, d, f), os.path.join(out, d, f)
        if f.endswith('.xml'):
            open(o, 'w', encoding='utf-8').write(fix(open(s, encoding='utf-8').read()))
        else:
            shutil.copyfile(s, o)
with open(removed_file, 'a') as r:
    r.writelines(x + '\n' for x in removed)
