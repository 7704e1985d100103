#!/usr/bin/env python3
"""Rewrites the compiler <excludes> of pom.xml: the first commit's files that don't compile yet.

Compiles every source file with javac, drops the files that have errors, and compiles again until
what is left compiles; what was dropped is written into the pom, one line a file.
Run from the project's root: python3 tools/excludes.py
With --dry it writes nothing and prints the files that don't compile (those under the given path
prefixes, if any); BUILD_DIR names another build folder than target/.
"""
import os, re, subprocess, sys, tempfile

BUILD = os.environ.get('BUILD_DIR', 'target')
ROOTS = ['src/main/java', 'stubs', BUILD + '/generated-sources/r']
ERR = re.compile(r'^(/[^:]+\.java):\d+: error:', re.M)


def sources():
    out = []
    for root in ROOTS:
        for d, _, names in os.walk(root):
            out += [os.path.abspath(os.path.join(d, n)) for n in names if n.endswith('.java')]
    return sorted(out)


def main():
    dry = '--dry' in sys.argv
    prefixes = [a for a in sys.argv[1:] if a != '--dry']
    build = os.path.abspath(BUILD)
    subprocess.run(['mvn', '-B', '-q', '-Dbuild.dir=' + build, 'generate-sources', 'dependency:build-classpath',
                    '-DincludeScope=compile', '-Dmdep.outputFile=' + build + '/cp.txt'], check=True)
    cp = build + '/classes:' + open(build + '/cp.txt').read().strip()
    left, dropped = sources(), set()
    base = os.path.abspath('src/main/java') + '/'
    while True:
        with tempfile.TemporaryDirectory() as out:
            args = os.path.join(out, 'files')
            open(args, 'w').write('\n'.join(left))
            r = subprocess.run(['javac', '-d', out, '-cp', cp, '-sourcepath', '', '-proc:none', '-nowarn',
                                '-encoding', 'UTF-8', '-source', '8', '-target', '8', '-Xmaxerrs', '1000000',
                                '-J-Xmx8g', '@' + args], capture_output=True, text=True)
        bad = set(ERR.findall(r.stdout + r.stderr))
        if r.returncode == 0 or not bad:
            if r.returncode:
                sys.exit(r.stdout + r.stderr)
            break
        outside = [f for f in bad if not f.startswith(base)]
        if outside:
            sys.exit('errors outside the first commit\'s files:\n' + '\n'.join(sorted(outside)) + '\n'
                     + '\n'.join(l for l in (r.stdout + r.stderr).splitlines() if any(l.startswith(f) for f in outside))[:20000])
        dropped |= bad
        left = [f for f in left if f not in bad]
        print(f'{len(bad)} more files with errors; {len(left)} left', flush=True)
    if dry:
        for f in sorted(dropped):
            if not prefixes or any(f[len(base):].startswith(p) for p in prefixes):
                print('does not compile:', f[len(base):])
        print(f'{len(dropped)} files do not compile, {len([f for f in left if f.startswith(base)])} compile')
        return
    lines = ''.join(f'                        <exclude>{f[len(base):]}</exclude>\n' for f in sorted(dropped))
    pom = open('pom.xml').read()
    pom = re.sub(r'(<excludes>\n).*?(\s*</excludes>\n\s*</configuration>\n\s*</plugin>\n\s*<plugin>\n\s*<groupId>org.apache.maven.plugins</groupId>\n\s*<artifactId>maven-surefire)',
                 lambda m: m.group(1) + lines + m.group(2).lstrip('\n'), pom, count=1, flags=re.S)
    open('pom.xml', 'w').write(pom)
    print(f'{len(dropped)} files excluded, {len([f for f in left if f.startswith(base)])} compile')


if __name__ == '__main__':
    main()
