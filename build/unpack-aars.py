#!/usr/bin/env python3
"""unpack-aars.py <aar dir> <exploded dir> <classes dir>
Maven puts no AAR on a class path: explode each copied .aar (res/, manifest) into the exploded
dir and extract its classes.jar + libs/*.jar into the classes dir, where javac, kotlinc, kapt and
surefire see them. META-INF/*.kotlin_module stays (Kotlin top-level functions need it)."""
import io, os, shutil, sys, zipfile

src, exploded, classes = sys.argv[1:4]
os.makedirs(classes, exist_ok=True)
count = 0
for name in sorted(os.listdir(src)) if os.path.isdir(src) else []:
    if not name.endswith('.aar'):
        continue
    out = os.path.join(exploded, name[:-4])
    shutil.rmtree(out, ignore_errors=True)
    with zipfile.ZipFile(os.path.join(src, name)) as aar:
        for entry in aar.namelist():
            if entry.startswith('res/') or entry == 'AndroidManifest.xml':
                aar.extract(entry, out)
            elif entry == 'classes.jar' or (entry.startswith('libs/') and entry.endswith('.jar')):
                with zipfile.ZipFile(io.BytesIO(aar.read(entry))) as jar:
                    for member in jar.namelist():
                        if member.endswith('/') or member == 'META-INF/MANIFEST.MF':
                            continue
                        if not os.path.exists(os.path.join(classes, member)):
                            jar.extract(member, classes)
    count += 1
print(f'unpacked {count} AARs from {src}')
