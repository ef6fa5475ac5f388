#!/usr/bin/env python3
"""Finds which files outside the build compile together with what is in it, and adds them to
include-list.txt (files never leave it). Candidates are the given paths under src/main/java (files
or folders; default: the whole tree). It compiles the build plus the candidates, drops each
candidate with an error (and the candidates that import a dropped class), and goes again until
all that is left compiles.

usage: tools/grow.py <work dir> [path ...] [--dry-run] [--resume]
--resume starts from the candidates left in <work dir> by an earlier run.
Needs one `mvn -B -ntp compile` before (class path). Check the result with `mvn -B -ntp test`.
"""
import os, re, subprocess, sys, glob
sys.path.insert(0, os.path.dirname(os.path.abspath(__file__)))
from report import ROOT, SRC, KT_ERROR, kotlin_cp, class_index

LIST = os.path.join(ROOT, 'include-list.txt')


def included():
    files = set()
    for line in open(LIST):
        line = line.split('#')[0].strip()
        if not line:
            continue
        if line.endswith('/'):
            pats = [line + '**/*.java', line + '**/*.kt']
        else:
            pats = [line]
        for pat in pats:
            for f in glob.glob(os.path.join(SRC, pat), recursive=True):
                if os.path.isfile(f) and f.endswith(('.java', '.kt')):
                    files.add(f)
    return files


def imports_of(f):
    text = open(f, encoding='utf-8', errors='replace').read()
    return set(m.group(1) for m in re.finditer(r'^\s*import\s+(?:static\s+)?([\w.]+)', text, re.M))


def kotlinc(out, files, cp):
    ktout = os.path.join(out, 'kotlin-classes')
    if not any(f.endswith('.kt') for f in files):
        os.makedirs(ktout, exist_ok=True)
        return 0, '', ktout
    args = os.path.join(out, 'kt.args')
    open(args, 'w').write('\n'.join(sorted(files)))
    subprocess.run(['rm', '-rf', ktout])
    r = subprocess.run(['java', '-Xmx6g', '-XX:+UseSerialGC', '-Xss8m', '-cp', kotlin_cp(), 'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler',
                        '-no-stdlib', '-no-reflect', '-jvm-target', '17', '-nowarn', '-Xjvm-default=all-compatibility',
                        '-cp', cp, '-d', ktout, '@' + args], capture_output=True, text=True, cwd=ROOT)
    return r.returncode, r.stdout + r.stderr, ktout


def javac(out, files, cp):
    args = os.path.join(out, 'javac.args')
    open(args, 'w').write('\n'.join(sorted(files)))
    jout = os.path.join(out, 'java-classes')
    subprocess.run(['rm', '-rf', jout])
    r = subprocess.run(['javac', '-J-Xmx6g', '-J-XX:+UseSerialGC', '-J-Xss8m', '--release', '17', '-proc:none', '-nowarn', '-Xmaxerrs', '1000000',
                        '-XDshould-stop.ifError=FLOW', '-encoding', 'UTF-8', '-implicit:none',
                        '-cp', cp, '-d', jout, '@' + args], capture_output=True, text=True)
    return r.returncode, r.stdout + r.stderr


def main():
    args = [a for a in sys.argv[1:] if not a.startswith('--')]
    if not args:
        sys.exit(__doc__)
    out = os.path.abspath(args[0])
    os.makedirs(out, exist_ok=True)
    cp = open(os.path.join(ROOT, 'app/target/classpath.txt')).read().strip()
    rdir = os.path.join(out, 'r')
    subprocess.run(['bash', os.path.join(ROOT, 'tools/aapt-res.sh'), ROOT,
                    os.path.join(ROOT, 'android-deps/target/aar/list.txt'), rdir,
                    os.path.join(out, 'app.ap_'), os.path.join(out, 'test-classes')], check=True)
    rfiles = set(glob.glob(rdir + '/**/*.java', recursive=True))
    stubs = set(glob.glob(os.path.join(ROOT, 'stubs/java') + '/**/*.java', recursive=True))
    inc = included()
    pool = set()
    for p in args[1:] or ['']:
        full = os.path.join(SRC, p)
        if os.path.isfile(full):
            pool.add(full)
        for d, _, fs in os.walk(full):
            pool.update(os.path.join(d, f) for f in fs if f.endswith(('.java', '.kt')))
    cand = pool - inc
    if '--resume' in sys.argv and os.path.exists(os.path.join(out, 'candidates.txt')):
        cand &= {os.path.join(SRC, l.strip()) for l in open(os.path.join(out, 'candidates.txt'))}
    index = class_index(sorted(inc | cand))
    declared = {}
    for fqn, f in index.items():
        declared.setdefault(f, set()).add(fqn)
    imps = {f: imports_of(f) for f in cand}
    pkg_of = {f: fqn.rsplit('.', 1)[0] for fqn, f in index.items() if '.' in fqn and os.path.basename(f).split('.')[0] == fqn.rsplit('.', 1)[-1]}
    texts = {f: open(f, encoding='utf-8', errors='replace').read() for f in cand}

    def drop(files, why):
        gone = set(files) & cand
        while gone:
            cand.difference_update(gone)
            dead = set().union(*(declared.get(f, set()) for f in gone))
            gone = set()
            # same-package users name the class without an import
            local = {}
            for fqn in dead:
                pkg, _, name = fqn.rpartition('.')
                local.setdefault(pkg, set()).add(name)
            pats = {pkg: re.compile(r'\b(' + '|'.join(map(re.escape, names)) + r')\b') for pkg, names in local.items()}
            for f in cand:
                if any(i in dead or i.rsplit('.', 1)[0] in dead for i in imps[f]):
                    gone.add(f)
                elif pkg_of.get(f) in pats and pats[pkg_of[f]].search(texts[f]):
                    gone.add(f)
        open(os.path.join(out, 'candidates.txt'), 'w').write(''.join(os.path.relpath(f, SRC) + '\n' for f in sorted(cand)))
        print(f'  {why}: {len(cand)} candidates left' + (' ' + ' '.join(os.path.relpath(f, SRC) for f in files) if len(files) < 4 else ''), flush=True)

    rnd = 0
    while cand:
        rnd += 1
        everything = inc | cand
        # Kotlin: per-file errors only come once no class has an unresolved supertype
        while True:
            rc, log, ktout = kotlinc(out, everything | stubs | rfiles, cp)
            bad = set()
            for m in re.finditer(r'^    class (\S+), unresolved supertypes', log, re.M):
                f = index.get(m.group(1))
                if f:
                    bad.add(f)
            for line in log.splitlines():
                m = KT_ERROR.match(line)
                if m:
                    bad.add(os.path.join(ROOT, m.group(1)))
            bad_inc = {f for f in bad if f in inc}
            bad &= cand
            if not bad:
                if rc != 0 and not bad_inc:
                    open(os.path.join(out, 'kotlin.log'), 'w').write(log)
                    sys.exit('grow: kotlinc failed without a per-file error; see kotlin.log')
                break
            drop(bad, f'round {rnd} kotlin: {len(bad)} dropped')
            everything = inc | cand
        if bad_inc:
            open(os.path.join(out, 'kotlin.log'), 'w').write(log)
            sys.exit('grow: files in the build fail beside the candidates; see kotlin.log')
        jfiles = {f for f in everything if f.endswith('.java')} | stubs | rfiles
        rc, log = javac(out, jfiles, ktout + ':' + cp)
        bad = set(m.group(1) for m in re.finditer(r'^(/\S+\.java):\d+: error:', log, re.M))
        # javac names a class missing from the class path ("class file for X not found") at its
        # first use only: drop the other candidates that name X or share the failing file's base
        for m in re.finditer(r'^(/\S+\.java):\d+: error: cannot access \S+\n(?:.*\n){0,3}?\s*class file for ([\w.$]+) not found', log, re.M):
            simple = m.group(2).rsplit('.', 1)[-1]
            sup = re.search(r'\bextends\s+([\w.]+)', texts.get(m.group(1), ''))
            pat = re.compile(r'\b' + re.escape(simple) + r'\b' + (r'|\bextends\s+' + re.escape(sup.group(1)) + r'\b' if sup else ''))
            bad.update(f for f in cand if pat.search(texts[f]))
        # a class missing from a package is reported in one file only, too
        for m in re.finditer(r'^\s*symbol:\s+class (\w+)\n\s*location: package ([\w.]+)', log, re.M):
            fqn = m.group(2) + '.' + m.group(1)
            bad.update(f for f in cand if fqn in texts[f])
        bad = {os.path.realpath(f) if f not in everything else f for f in bad}
        if bad - cand - rfiles:
            open(os.path.join(out, 'javac.log'), 'w').write(log)
            if not bad & cand:
                sys.exit('grow: files outside the candidates fail; see javac.log')
        if not bad & cand:
            break
        drop(bad, f'round {rnd} javac: {len(bad & cand)} dropped')
    new = sorted(os.path.relpath(f, SRC) for f in cand)
    print(f'{len(new)} files compile with the build')
    if '--dry-run' not in sys.argv and new:
        with open(LIST, 'a') as fh:
            fh.write(''.join(n + '\n' for n in new))
    open(os.path.join(out, 'added.txt'), 'w').write(''.join(n + '\n' for n in new))


if __name__ == '__main__':
    main()
