#!/usr/bin/env python3
"""Android build steps that Maven has no plugin for (no Gradle here).

  android.py clean BUILD_DIR
      empties the folders that copy-dependencies fills (it never deletes).
  android.py build BUILD_DIR APP_PACKAGE FRAMEWORK_APK
      1. unpacks each AAR's classes.jar and libs/*.jar into target/classes (test-only AARs into
         target/test-classes) and copies its res/ (rewritten where aapt v1 can't read aapt2 res);
      2. pins the numeric resource ids that the code holds (the hand-written R$x classes and
         PatrolCoreResources) in a generated public.xml, so aapt gives them the same values;
      3. runs Debian's aapt over the manifest, src/main/res and the AARs' res: target/resources.ap_
         and R.java;
      4. writes R into every package that the code or an AAR reads R from; a package with
         hand-written R$x classes gets their fields too (ids with the same value under several
         names stay aliases).
"""
import glob, os, re, shutil, subprocess, sys, zipfile

T = "target"
SRC = "src/main/java"


def rm(path):
    shutil.rmtree(path, ignore_errors=True)


def clean():
    for d in ("aars", "test-aars", "aar-res", "res-pins", "generated-sources/r", "src"):
        rm(os.path.join(T, d))


def unpack(aar, classes_dir):
    with zipfile.ZipFile(aar) as z:
        for name in z.namelist():
            if name == "classes.jar" or (name.startswith("libs/") and name.endswith(".jar")):
                tmp = os.path.join(T, "tmp.jar")
                with open(tmp, "wb") as f:
                    f.write(z.read(name))
                with zipfile.ZipFile(tmp) as j:
                    for e in j.namelist():
                        if e.endswith("/") or e.startswith("META-INF/") and not (e.startswith("META-INF/services") or e.endswith(".kotlin_module")):
                            continue
                        out = os.path.join(classes_dir, e)
                        os.makedirs(os.path.dirname(out), exist_ok=True)
                        with open(out, "wb") as f:
                            f.write(j.read(e))
                os.remove(tmp)
        pkg = None
        if "AndroidManifest.xml" in z.namelist():
            m = re.search(rb'package="([^"]+)"', z.read("AndroidManifest.xml"))
            pkg = m.group(1).decode() if m else None
        res = [n for n in z.namelist() if n.startswith("res/") and not n.endswith("/")]
        if not res:
            return pkg, None
        out = os.path.join(T, "aar-res", os.path.basename(aar)[:-4])
        for n in res:
            data = z.read(n)
            if n.endswith(".xml"):
                data = fix_aapt2(n, data.decode("utf-8"), z).encode("utf-8")
            p = os.path.join(out, n[4:])
            os.makedirs(os.path.dirname(p), exist_ok=True)
            with open(p, "wb") as f:
                f.write(data)
        return pkg, out


MACROS = {}


def fix_aapt2(name, text, z):
    """Rewrites what aapt2 accepts and aapt v1 does not."""
    if "/values" in name:
        text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        text = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', text)
        for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', text):
            MACROS[m.group(1)] = m.group(2).strip()
        text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", text)
        # <attr format=".." name="android:X"/> inside declare-styleable
        text = re.sub(r'<attr\s+format="[^"]*"\s+name="(android:[^"]+)"\s*/>', r'<attr name="\1"/>', text)
        text = re.sub(r'<attr\s+name="(android:[^"]+)"\s+format="[^"]*"\s*/>', r'<attr name="\1"/>', text)
        text = re.sub(r'<dimen name="([^"]+)"( format="[^"]*")?>([0-9.]+)%</dimen>',
                      r'<item name="\1" type="dimen" format="fraction">\3%</item>', text)
    if "/layout" in name:
        text = text.replace('"@id/', '"@+id/')
    return text


def apply_macros(root):
    if not MACROS:
        return
    for p in glob.glob(os.path.join(root, "**", "*.xml"), recursive=True):
        s = open(p, encoding="utf-8").read()
        if "@macro/" in s:
            s = re.sub(r'@macro/([\w.]+)', lambda m: MACROS.get(m.group(1), "@null"), s)
            open(p, "w", encoding="utf-8").write(s)


# ---------------------------------------------------------------- ids that the code holds

FIELD = re.compile(r'public\s+static\s+(?:final\s+)?int\s+(\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;')
ARRAY = re.compile(r'public\s+static\s+(?:final\s+)?int\[\]\s+(\w+)\s*=\s*(?:new\s+int\[\]\s*)?\{([^}]*)\}\s*;', re.S)


def held_ids():
    """(package, type) -> list of (name, value or list) from R$x.java and PatrolCoreResources."""
    held = {}
    for p in glob.glob(os.path.join(SRC, "**", "R$*.java"), recursive=True):
        pkg = os.path.relpath(os.path.dirname(p), SRC).replace("/", ".")
        typ = os.path.basename(p)[2:-5]
        s = open(p, encoding="utf-8").read()
        items = [(n, int(v, 0)) for n, v in FIELD.findall(s)]
        items += [(n, [int(x, 0) for x in re.findall(r'0x[0-9a-fA-F]+|\d+', body)]) for n, body in ARRAY.findall(s)]
        held.setdefault((pkg, typ), []).extend(items)
    p = os.path.join(SRC, "com/telrolia/patrolcore/PatrolCoreResources.java")
    if os.path.exists(p):
        s = open(p, encoding="utf-8").read()
        for m in re.finditer(r'static class (\w+)\s*\{(.*?)\n    \}', s, re.S):
            held.setdefault(("com.telrolia.patrolcore", m.group(1)), []).extend(
                (n, int(v, 0)) for n, v in FIELD.findall(m.group(2)))
    return held


def defined_resources(res_dirs):
    """type -> set of names defined in the given res folders."""
    found = {}
    for root in res_dirs:
        for d in os.listdir(root):
            full = os.path.join(root, d)
            typ = d.split("-")[0]
            if typ == "values":
                for p in glob.glob(os.path.join(full, "*.xml")):
                    s = open(p, encoding="utf-8").read()
                    for tag, name in re.findall(r'<(\w[\w-]*)\s+name="([^"]+)"', s):
                        t = {"string-array": "array", "integer-array": "array", "declare-styleable": "styleable"}.get(tag, tag)
                        if tag == "item":
                            m = re.search(r'<item\s+name="%s"\s+type="(\w+)"|<item\s+type="(\w+)"\s+name="%s"' % (re.escape(name), re.escape(name)), s)
                            t = (m.group(1) or m.group(2)) if m else "item"
                        found.setdefault(t, set()).add(name)
                    for name in re.findall(r'@\+id/([\w.]+)', s):
                        found.setdefault("id", set()).add(name)
            else:
                for p in os.listdir(full):
                    found.setdefault(typ, set()).add(p.split(".")[0])
                    if p.endswith(".xml"):
                        for name in re.findall(r'@\+id/([\w.]+)', open(os.path.join(full, p), encoding="utf-8").read()):
                            found.setdefault("id", set()).add(name)
    return found


def snake(name):
    return re.sub(r'([A-Z])', lambda m: "_" + m.group(1).lower(), name)


def camel_aliases(body, app_res):
    """aapt v1 takes only [a-z0-9_.] in file names: the file activity_layout.xml also gives the
    field activityLayout that the code names, and module_tornezo___f.xml (an upper-case letter
    written _f) the field module_tornezo__F, which is F in module_tornezo's R (see scoped)."""
    for root in app_res:
        for d in os.listdir(root):
            typ = d.split("-")[0]
            if typ == "values":
                continue
            for f in os.listdir(os.path.join(root, d)):
                name = f.split(".")[0]
                scope, sep, rest = name.rpartition("__") if "___" not in name else name.partition("__")
                camel = scope + sep + re.sub(r'_([a-z0-9])', lambda m: m.group(1).upper(), rest)
                if camel == name:
                    continue
                m = re.search(r'(public static final class %s \{\n)(.*?)\n    \}' % typ, body, re.S)
                if not m or re.search(r'int %s\s*=' % camel, m.group(2)):
                    continue
                v = re.search(r'int %s\s*=\s*(0x[0-9a-f]+);' % name, m.group(2))
                if v:
                    body = body[:m.end(2)] + "\n        public static final int %s=%s;" % (camel, v.group(1)) + body[m.end(2):]
    return body


def write_pins(held, app_res):
    """public.xml for every held id whose resource exists (ids are declared here if needed)."""
    defined = defined_resources(app_res)
    by_value, chosen = {}, {}
    for (pkg, typ), items in sorted(held.items()):
        if typ == "styleable":
            continue
        for name, value in items:
            if not isinstance(value, int) or value >> 24 != 0x7f:
                continue
            key = (typ, value)
            names = by_value.setdefault(key, [])
            if name not in names:
                names.append(name)
    used_names = {}
    for (typ, value), names in sorted(by_value.items()):
        # prefer a name that src/main/res defines; an id may be declared here
        pick = next((n for n in names if n in defined.get(typ, ())), None)
        if pick is None:
            # a camelCase file resource (R.layout.activityLayout) is the file activity_layout.xml
            pick = next((snake(n) for n in names if snake(n) in defined.get(typ, ())), None)
        if pick is None and typ == "id":
            pick = names[0]
        if pick is None or (typ, pick) in used_names:
            continue
        used_names[(typ, pick)] = value
        chosen[(typ, value)] = pick
    out = os.path.join(T, "res-pins", "values")
    os.makedirs(out, exist_ok=True)
    with open(os.path.join(out, "public.xml"), "w") as f:
        f.write("<resources>\n")
        for (typ, value), name in sorted(chosen.items(), key=lambda x: x[0][1]):
            f.write('  <public type="%s" name="%s" id="0x%08x"/>\n' % (typ, name, value))
        f.write("</resources>\n")
    with open(os.path.join(out, "ids_pinned.xml"), "w") as f:
        f.write("<resources>\n")
        for (typ, value), name in sorted(chosen.items()):
            if typ == "id":
                f.write('  <item type="id" name="%s"/>\n' % name)
        f.write("</resources>\n")


# ---------------------------------------------------------------- newer framework resources

def framework_extras(framework, aar_res_dirs, app_res):
    """aapt's framework-res.apk is API 29: resources that newer AAR res name (android:lStar, ...)
    are given as a second package 'android' with their SDK 35 ids read from android-all."""
    dump = subprocess.run(["aapt", "dump", "resources", framework], capture_output=True, text=True).stdout
    have = set(re.findall(r'spec resource 0x[0-9a-f]+ android:(\w+/[\w.]+)', dump))
    wanted = set()
    for root in aar_res_dirs + app_res:
        for p in glob.glob(os.path.join(root, "**", "*.xml"), recursive=True):
            s = open(p, encoding="utf-8").read()
            for n in re.findall(r'(?:name|<item name)="android:(\w+)"', s):
                wanted.add("attr/" + n)
            for n in re.findall(r'\bandroid:(\w+)=', s):
                wanted.add("attr/" + n)
            for t, n in re.findall(r'@android:(\w+)/([\w.]+)', s):
                wanted.add(t + "/" + n)
            for n in re.findall(r'\?android:(?:attr/)?(\w+)', s):
                wanted.add("attr/" + n)
    missing = sorted(w for w in wanted if w not in have)
    if not missing:
        return None
    jar = glob.glob(os.path.expanduser("~/.m2/repository/org/robolectric/android-all/15-robolectric-14663667-2/*.jar"))[0]
    values = {}
    for typ in sorted({m.split("/")[0] for m in missing}):
        out = subprocess.run(["javap", "-constants", "-classpath", jar, "android.R$" + typ], capture_output=True, text=True).stdout
        for n, v in re.findall(r'static final int (\w+) = (-?\d+);', out):
            values[typ + "/" + n] = int(v) & 0xffffffff
    d = os.path.join(T, "framework-extra")
    rm(d)
    os.makedirs(os.path.join(d, "res", "values"))
    with open(os.path.join(d, "AndroidManifest.xml"), "w") as f:
        f.write('<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n')
    pub, defs = [], []
    for m in missing:
        typ, name = m.split("/")
        key = typ + "/" + name.replace(".", "_")
        if key not in values:
            continue
        pub.append('  <public type="%s" name="%s" id="0x%08x"/>' % (typ, name, values[key]))
        if typ == "attr":
            defs.append('  <attr name="%s" format="reference|string|integer|boolean|color|float|dimension|fraction"/>' % name)
        elif typ == "color":
            defs.append('  <color name="%s">#ff000000</color>' % name)
        elif typ == "dimen":
            defs.append('  <dimen name="%s">0dp</dimen>' % name)
        elif typ == "string":
            defs.append('  <string name="%s">%s</string>' % (name, name))
        elif typ == "style":
            defs.append('  <style name="%s"/>' % name)
        else:
            defs.append('  <item type="%s" name="%s">@null</item>' % (typ, name))
    with open(os.path.join(d, "res", "values", "public.xml"), "w") as f:
        f.write("<resources>\n%s\n%s\n</resources>\n" % ("\n".join(defs), "\n".join(pub)))
    apk = os.path.join(d, "extra.apk")
    subprocess.run(["aapt", "package", "-f", "-x", "-M", os.path.join(d, "AndroidManifest.xml"),
                    "-S", os.path.join(d, "res"), "-I", framework, "-F", apk], check=True, capture_output=True)
    return apk


# ---------------------------------------------------------------- R in every package

def r_packages(extra):
    pkgs = set(extra)
    for p in glob.glob(os.path.join(T, "src", "**", "*.*"), recursive=True) + glob.glob("stubs/src/main/java/**/*.*", recursive=True):
        if not p.endswith((".java", ".kt")):
            continue
        s = open(p, encoding="utf-8", errors="replace").read()
        pkgs.update(re.findall(r'import\s+([\w.]+)\.R(?:\$\w+)?\s*;?\s*$', s, re.M))
        m = re.search(r'^package\s+([\w.]+)', s, re.M)
        if m and re.search(r'(?<![\w.])R(\.|\$)\w', s):
            pkgs.add(m.group(1))
    return pkgs


def scoped(body, scope):
    """Each module's obfuscated names (R.string.l, R.id.b ...) were its own: a resource named
    SCOPE__name (e.g. ecloudbase__l) is field `name` in the R of the package whose last part is SCOPE."""
    prefix = scope + "__"
    if prefix not in body:
        return body

    def fix(cls):
        fields = dict(re.findall(r'int ' + re.escape(prefix) + r'(\w+)=(0x[0-9a-f]+);', cls.group(0)))
        text = cls.group(0)
        for name, value in fields.items():
            text, n = re.subn(r'(int %s)\s*=\s*0x[0-9a-f]+;' % re.escape(name), r'\1=%s;' % value, text)
            if n == 0:
                text = text[:text.rindex("}")] + "    public static final int %s=%s;\n    }" % (name, value)
        return text
    return re.sub(r'public static final class \w+ \{\n.*?\n    \}', fix, body, flags=re.S)


def write_r(app_package, packages, held):
    gen = os.path.join(T, "generated-sources", "r")
    base = os.path.join(gen, *app_package.split("."), "R.java")
    text = open(base, encoding="utf-8").read()
    text = re.sub(r'/\*.*?\*/', "", text, flags=re.S)
    text = re.sub(r'\n\s*\n', "\n", text)
    text = camel_aliases(text, [d for d in ["src/main/res"] if os.path.isdir(d)])
    rm(gen)
    for pkg in sorted(packages):
        body = text.replace("package %s;" % app_package, "package %s;" % pkg, 1)
        for (hpkg, typ), items in held.items():
            if hpkg != pkg:
                continue
            m = re.search(r'public static final class %s \{\n(.*?)\n    \}' % typ, body, re.S)
            existing = set(re.findall(r'\s(\w+)\s*=', m.group(1))) if m else set()
            add = []
            for name, value in items:
                if name in existing:
                    continue
                existing.add(name)
                if isinstance(value, list):
                    add.append("        public static final int[] %s = { %s };" % (name, ", ".join("0x%08x" % (v & 0xffffffff) for v in value)))
                else:
                    add.append("        public static final int %s = 0x%08x;" % (name, value & 0xffffffff))
            if not add:
                continue
            if m:
                body = body[:m.end(1)] + "\n" + "\n".join(add) + body[m.end(1):]
            else:
                i = body.rindex("}")
                body = body[:i] + "    public static final class %s {\n%s\n    }\n" % (typ, "\n".join(add)) + body[i:]
        body = scoped(body, pkg.split(".")[-1])
        out = os.path.join(gen, *pkg.split("."), "R.java")
        os.makedirs(os.path.dirname(out), exist_ok=True)
        with open(out, "w", encoding="utf-8") as f:
            f.write(body)


# ---------------------------------------------------------------- route table

ROUTE = re.compile(r'@(Router|Route)\s*\(([^)]*)\)')
SERVICE = re.compile(r'@Service\s*\((.*?)\)\s*(?:@\w+(?:\([^)]*\))?\s*)*(?:public\s+|open\s+|internal\s+|final\s+|abstract\s+)*(?:class|object)\s+(\w+)', re.S)


def class_after(s, pos):
    m = re.compile(r'(?:class|object)\s+(\w+)').search(s, pos)
    return m.group(1) if m else None


def route_table(src):
    """DRouter's table, which its Gradle plugin writes elsewhere: made here from the @Router (DRouter) and
    @Route (ARouter activities and fragments) and @Service annotations of the sources in the build."""
    routes, services = [], []
    for p in sorted(glob.glob(os.path.join(src, "**", "*.*"), recursive=True)):
        if not p.endswith((".java", ".kt")):
            continue
        s = open(p, encoding="utf-8", errors="replace").read()
        pkg = re.search(r'^package\s+([\w.]+)', s, re.M)
        pkg = pkg.group(1) if pkg else ""
        imports = dict((i.split(".")[-1], i) for i in re.findall(r'^import\s+([\w.]+)', s, re.M))
        for m in ROUTE.finditer(s):
            if m.group(1) == "Route" and "arouter" not in s:
                continue
            path = re.search(r'path\s*=\s*"([^"]+)"', m.group(2))
            cls = class_after(s, m.end())
            if path and cls:
                routes.append((path.group(1), pkg + "." + cls))
        for m in SERVICE.finditer(s):
            if "com.didi.drouter.annotation.Service" not in s:
                continue
            body, cls = m.group(1), m.group(2)
            alias = re.search(r'alias\s*=\s*(?:\[|\{)?\s*"([^"]*)"', body)
            cache = re.search(r'cache\s*=\s*(\d+)', body)
            prio = re.search(r'priority\s*=\s*(-?\d+)', body)
            fm = re.search(r'function\s*=\s*(?:\[|\{)?([^\]}=]*?)(?:\]|\}|,\s*\w+\s*=|$)', body, re.S)
            for f in re.findall(r'(\w+(?:\.\w+)*)::class|(\w+(?:\.\w+)*)\.class', fm.group(1) if fm else ""):
                f = f[0] or f[1]
                fq = imports.get(f.split(".")[0], pkg + "." + f.split(".")[0]) + f[len(f.split(".")[0]):]
                services.append((fq, pkg + "." + cls, alias.group(1) if alias else "", int(prio.group(1)) if prio else 0,
                                 int(cache.group(1)) if cache else 0))
    out = os.path.join(T, "generated-sources", "r", "com", "didi", "drouter", "loader", "host")
    os.makedirs(out, exist_ok=True)
    head = ("package com.didi.drouter.loader.host;\n\nimport com.didi.drouter.store.MetaLoader;\n"
            "import com.didi.drouter.store.IRouterProxy;\nimport com.didi.drouter.store.RouterMeta;\nimport java.util.Map;\n\n"
            "/** Made by build/android.py from the route annotations of the sources in the build. */\n")
    with open(os.path.join(out, "RouterLoader.java"), "w") as f:
        f.write(head + "public class RouterLoader extends MetaLoader {\n    @Override\n    public void load(Map data) {\n")
        for path, cls in routes:
            f.write('        route(data, "%s", %s.class);\n' % (path, cls))
        f.write("    }\n\n    @SuppressWarnings(\"unchecked\")\n    private static void route(Map data, String path, Class<?> c) {\n"
                "        int type = android.app.Activity.class.isAssignableFrom(c) ? RouterMeta.ACTIVITY\n"
                "                : androidx.fragment.app.Fragment.class.isAssignableFrom(c) ? RouterMeta.FRAGMENT\n"
                "                : android.view.View.class.isAssignableFrom(c) ? RouterMeta.VIEW : RouterMeta.HANDLER;\n"
                "        IRouterProxy proxy = type == RouterMeta.ACTIVITY ? null : new Proxy(c);\n"
                "        data.put(\"@@$$\" + path, RouterMeta.build(type).assembleRouter(\"\", \"\", path, c, proxy, null, null, 0, 0, false));\n"
                "    }\n\n"
                "    /** Makes a routed fragment, view or handler, as the proxies that DRouter's plugin writes do. */\n"
                "    private static final class Proxy implements IRouterProxy {\n"
                "        private final Class<?> c;\n\n"
                "        Proxy(Class<?> c) {\n            this.c = c;\n        }\n\n"
                "        @Override\n        public Object newInstance(android.content.Context context) {\n"
                "            try {\n"
                "                return android.view.View.class.isAssignableFrom(c)\n"
                "                        ? c.getConstructor(android.content.Context.class).newInstance(context)\n"
                "                        : c.getDeclaredConstructor().newInstance();\n"
                "            } catch (ReflectiveOperationException e) {\n"
                "                throw new RuntimeException(e);\n"
                "            }\n        }\n\n"
                "        @Override\n        public Object callMethod(Object instance, String name, Object[] args) throws RemoteMethodMatchException {\n"
                "            throw new RemoteMethodMatchException();\n        }\n    }\n}\n")
    with open(os.path.join(out, "ServiceLoader.java"), "w") as f:
        f.write(head + "public class ServiceLoader extends MetaLoader {\n    @Override\n    public void load(Map data) {\n")
        for fn, cls, alias, prio, cache in services:
            f.write('        put(%s.class, RouterMeta.build(RouterMeta.SERVICE).assembleService(%s.class, null, "%s", null, %d, %d), data);\n'
                    % (fn, cls, alias, prio, cache))
        f.write("    }\n}\n")
    with open(os.path.join(out, "InterceptorLoader.java"), "w") as f:
        f.write(head + "public class InterceptorLoader extends MetaLoader {\n    @Override\n    public void load(Map data) {\n    }\n}\n")


def build(app_package, framework):
    os.makedirs(os.path.join(T, "classes"), exist_ok=True)
    aar_pkgs, aar_res = [], []
    for aar in sorted(glob.glob(os.path.join(T, "aars", "*.aar"))):
        pkg, res = unpack(aar, os.path.join(T, "classes"))
        if pkg:
            aar_pkgs.append(pkg)
        if res:
            aar_res.append(res)
    for aar in sorted(glob.glob(os.path.join(T, "test-aars", "*.aar"))):
        os.makedirs(os.path.join(T, "test-classes"), exist_ok=True)
        unpack(aar, os.path.join(T, "test-classes"))
    for r in aar_res:
        apply_macros(r)
    app_res = [d for d in ["src/main/res"] if os.path.isdir(d)]
    held = held_ids()
    write_pins(held, app_res)
    pins = os.path.join(T, "res-pins")
    extra = framework_extras(framework, aar_res, app_res)
    gen = os.path.join(T, "generated-sources", "r")
    rm(gen)
    os.makedirs(gen)
    cmd = ["aapt", "package", "-f", "-m", "--no-crunch", "--auto-add-overlay", "--no-version-vectors",
           "-M", "src/main/AndroidManifest.xml", "-I", framework]
    if extra:
        cmd += ["-I", extra]
    for d in app_res + [pins] + aar_res:
        cmd += ["-S", d]
    if os.path.isdir("src/main/assets"):
        cmd += ["-A", "src/main/assets"]
    cmd += ["-J", gen, "-F", os.path.join(T, "resources.ap_")]
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode != 0:
        sys.stderr.write("\n".join(l for l in r.stderr.splitlines() if "rror" in l)[-20000:])
        sys.exit(1)
    write_r(app_package, r_packages(aar_pkgs + [app_package] + [k[0] for k in held]), held)
    route_table(os.path.join(T, "src"))


if __name__ == "__main__":
    T = sys.argv[2]
    if sys.argv[1] == "clean":
        clean()
    else:
        build(sys.argv[3], sys.argv[4])
