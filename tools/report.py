#!/usr/bin/env python3
"""Whole-tree report: compiles every file of src/main/java (in the include list or not) with the
stand-ins of stubs/java, and writes the errors per file and a count per part of ../shared/parts.md.
It never fails on compile errors and writes only into the folder it is given, so runs can go side
by side. Needs one `mvn -B -ntp compile` before (for the class path); resources are built anew.

usage: tools/report.py <out dir> [--part NAME] [--no-kotlin] [--fast]
  <out dir>/summary.txt   errors per part, then the files of each part with their error counts
  <out dir>/errors.txt    every error, by file
  <out dir>/kotlin.log, javac.log   the compilers' own output
Kotlin is compiled first (Java files as references), then again without the Kotlin files that
fail, until the rest compiles (--fast skips that); javac then sees those Kotlin classes, so a Java
file that uses a failing Kotlin class shows that as an error too.
"""
import os, re, subprocess, sys, collections, glob

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
SRC = os.path.join(ROOT, 'src/main/java')
M2 = os.path.expanduser('~/.m2/repository')
KT_ERROR = re.compile(r'^(\S+\.(?:kt|java)):(\d+):(\d+): error: (.*)')


def parts():
    rows = []
    path = os.path.join(ROOT, '..', 'shared', 'parts.md')
    for line in open(path):
        cells = [c.strip() for c in line.split('|')]
        if len(cells) > 6 and cells[1] not in ('part', '---') and not cells[1].startswith('-'):
            rows.append((cells[1], [f.strip() for f in cells[5].split(',') if f.strip()]))
    return rows


def part_of(rel, rows):
    for name, folders in rows:
        for f in folders:
            if rel.startswith(f):
                return name
    return '(none)'


def class_index(files):
    """FQN of each class, object and interface (nested ones as Outer.Inner) -> its file."""
    index = {}
    decl = re.compile(r'^(\s*)(?:[a-z]+ )*(?:class|interface|object|enum|@interface) +([A-Za-z_$][\w$]*)', re.M)
    for f in files:
        try:
            text = open(f, encoding='utf-8', errors='replace').read()
        except OSError:
            continue
        m = re.search(r'^\s*package\s+([\w.]+)', text, re.M)
        pkg = m.group(1) + '.' if m else ''
        base = os.path.basename(f).split('.')[0]
        index.setdefault(pkg + base, f)
        for m in decl.finditer(text):
            name = m.group(2)
            index.setdefault(pkg + name, f)
            index.setdefault(pkg + base + '.' + name, f)
    return index


def kotlin_cp():
    jars = ['org/jetbrains/kotlin/kotlin-compiler/1.9.25/kotlin-compiler-1.9.25.jar',
            'org/jetbrains/kotlin/kotlin-stdlib/1.9.25/kotlin-stdlib-1.9.25.jar',
            'org/jetbrains/kotlin/kotlin-script-runtime/1.9.25/kotlin-script-runtime-1.9.25.jar',
            'org/jetbrains/kotlin/kotlin-reflect/1.6.10/kotlin-reflect-1.6.10.jar',
            'org/jetbrains/intellij/deps/trove4j/1.0.20200330/trove4j-1.0.20200330.jar',
            'org/jetbrains/kotlinx/kotlinx-coroutines-core-jvm/1.5.0/kotlinx-coroutines-core-jvm-1.5.0.jar',
            'org/jetbrains/annotations/13.0/annotations-13.0.jar']
    return ':'.join(os.path.join(M2, j) for j in jars)


def main():
    args = sys.argv[1:]
    if not args:
        sys.exit(__doc__)
    out = os.path.abspath(args[0])
    only = args[args.index('--part') + 1] if '--part' in args else None
    os.makedirs(out, exist_ok=True)
    cpfile = os.path.join(ROOT, 'app/target/classpath.txt')
    if not os.path.exists(cpfile):
        sys.exit('report: run `mvn -B -ntp compile` once first (app/target/classpath.txt is missing)')
    cp = open(cpfile).read().strip()
    rdir = os.path.join(out, 'r')
    subprocess.run(['bash', os.path.join(ROOT, 'tools/aapt-res.sh'), ROOT,
                    os.path.join(ROOT, 'android-deps/target/aar/list.txt'), rdir,
                    os.path.join(out, 'app.ap_'), os.path.join(out, 'test-classes')],
                   stdout=open(os.path.join(out, 'aapt.log'), 'w'), stderr=subprocess.STDOUT)
    java, kt = [], []
    for base in (SRC, os.path.join(ROOT, 'stubs/java'), rdir):
        for d, _, fs in os.walk(base):
            for f in fs:
                p = os.path.join(d, f)
                (java if f.endswith('.java') else kt if f.endswith('.kt') else []).append(p)
    errors = collections.defaultdict(list)
    ktout = os.path.join(out, 'kotlin-classes')
    subprocess.run(['rm', '-rf', ktout, os.path.join(out, 'java-classes')])
    if '--no-kotlin' not in args and kt:
        # K1 stops at the first "supertypes cannot be resolved" list: leave those classes' files
        # out of the Kotlin run (they count as errors) and go again until it reports per file.
        index = class_index(java + kt)
        left_out = set()
        while True:
            with open(os.path.join(out, 'kt.args'), 'w') as a:
                a.write('\n'.join(p for p in kt + java if p not in left_out))
            r = subprocess.run(['java', '-Xmx6g', '-XX:+UseSerialGC', '-Xss8m', '-cp', kotlin_cp(), 'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler',
                                '-no-stdlib', '-no-reflect', '-jvm-target', '17', '-nowarn', '-Xjvm-default=all-compatibility',
                                '-cp', cp, '-d', ktout, '@' + os.path.join(out, 'kt.args')],
                               capture_output=True, text=True, cwd=ROOT)
            log = r.stdout + r.stderr
            new = {}
            for m in re.finditer(r'^    class (\S+), unresolved supertypes: (.*)$', log, re.M):
                f = index.get(m.group(1))
                if f and f not in left_out:
                    new[f] = 'unresolved supertypes: ' + m.group(2)
            if not new:
                break
            for f, msg in new.items():
                left_out.add(f)
                errors[f].append('0: (Kotlin) ' + msg)
        open(os.path.join(out, 'kotlin.log'), 'w').write(log)
        for line in log.splitlines():
            m = KT_ERROR.match(line)
            if m:
                errors[os.path.join(ROOT, m.group(1))].append(f'{m.group(2)}: {m.group(4)}')
        # So that javac sees the Kotlin classes that do compile, go again without the failing
        # Kotlin files until the rest compiles (their errors are already counted).
        while r.returncode != 0 and '--fast' not in args:
            failed = {p for p in kt if p in errors} | left_out
            for line in log.splitlines():
                m = KT_ERROR.match(line)
                if m:
                    failed.add(os.path.join(ROOT, m.group(1)))
            for m in re.finditer(r'^    class (\S+), unresolved supertypes', log, re.M):
                if index.get(m.group(1)):
                    failed.add(index[m.group(1)])
            rest = [p for p in kt if p not in failed]
            if len(failed - left_out) == 0 or not rest:
                break
            left_out = failed
            with open(os.path.join(out, 'kt.args'), 'w') as a:
                a.write('\n'.join(rest + [p for p in java if p not in failed]))
            r = subprocess.run(['java', '-Xmx6g', '-XX:+UseSerialGC', '-Xss8m', '-cp', kotlin_cp(), 'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler',
                                '-no-stdlib', '-no-reflect', '-jvm-target', '17', '-nowarn', '-Xjvm-default=all-compatibility',
                                '-cp', cp, '-d', ktout, '@' + os.path.join(out, 'kt.args')],
                               capture_output=True, text=True, cwd=ROOT)
            log = r.stdout + r.stderr
    jcp = cp
    for extra in (ktout, os.path.join(ROOT, 'app/target/classes')):
        if os.path.isdir(extra):
            jcp = extra + ':' + jcp
    with open(os.path.join(out, 'javac.args'), 'w') as a:
        a.write('\n'.join(java))
    r = subprocess.run(['javac', '-J-Xmx6g', '-J-XX:+UseSerialGC', '-J-Xss8m', '--release', '17', '-proc:none', '-nowarn', '-Xmaxerrs', '1000000',
                        '-XDshould-stop.ifError=FLOW', '-encoding', 'UTF-8', '-implicit:none',
                        '-cp', jcp, '-d', os.path.join(out, 'java-classes'), '@' + os.path.join(out, 'javac.args')],
                       capture_output=True, text=True)
    log = r.stdout + r.stderr
    open(os.path.join(out, 'javac.log'), 'w').write(log)
    for line in log.splitlines():
        m = re.match(r'(/\S+\.java):(\d+): error: (.*)', line)
        if m:
            errors[m.group(1)].append(f'{m.group(2)}: {m.group(3)}')
    rows = parts()
    per_part = collections.defaultdict(lambda: [0, 0, 0])  # files, files with errors, errors
    files_by_part = collections.defaultdict(list)
    for p in java + kt:
        if not p.startswith(SRC + '/'):
            continue
        rel = p[len(SRC) + 1:]
        name = part_of(rel, rows)
        n = len(errors.get(p, []))
        per_part[name][0] += 1
        if n:
            per_part[name][1] += 1
            per_part[name][2] += n
            files_by_part[name].append((n, rel))
    with open(os.path.join(out, 'errors.txt'), 'w') as e:
        for p in sorted(errors):
            rel = os.path.relpath(p, ROOT)
            for msg in errors[p]:
                e.write(f'{rel}:{msg}\n')
    with open(os.path.join(out, 'summary.txt'), 'w') as s:
        s.write(f'{"part":<18}{"files":>7}{"with errors":>13}{"errors":>9}\n')
        for name in [r[0] for r in rows] + ['(none)']:
            if name in per_part:
                f, fe, n = per_part[name]
                s.write(f'{name:<18}{f:>7}{fe:>13}{n:>9}\n')
        other = sorted(p for p in errors if not p.startswith(SRC + '/'))
        for p in other:
            s.write(f'outside src/main/java: {os.path.relpath(p, ROOT)} {len(errors[p])}\n')
        for name in [r[0] for r in rows]:
            if only and name != only:
                continue
            s.write(f'\n## {name}\n')
            for n, rel in sorted(files_by_part[name], key=lambda x: x[1]):
                s.write(f'{n:>6} {rel}\n')
    print(open(os.path.join(out, 'summary.txt')).read().split('\n\n')[0])


if __name__ == '__main__':
    main()
