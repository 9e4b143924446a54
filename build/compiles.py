#!/usr/bin/env python3
"""Usage: python3 build/compiles.py WORKTREE [--add PREFIX ...]
Compiles every .java file under src/main/java and stubs/java of WORKTREE (with the pom's class path and the
generated R), drops the files with errors until the rest compiles together, and prints the files that compile
but are not yet in the pom's <includes>. With --add, inserts those under the given path prefixes (relative to
the source root, e.g. com/huawei/mcs/) into the <includes>, sorted. Errors of the last full round are kept in
WORKTREE/target/compiles-errors.log (first round: all errors, useful to list what is missing)."""
import os, re, subprocess, sys, shutil, tempfile

wt = os.path.abspath(sys.argv[1])
add = []
if '--add' in sys.argv:
    add = sys.argv[sys.argv.index('--add') + 1:]
os.chdir(wt)
if not os.path.isdir('target/generated-sources/r') or not os.path.exists('target/cp.txt') or \
        os.path.getmtime('pom.xml') > os.path.getmtime('target/cp.txt'):
    subprocess.run(['mvn', '-q', '-B', 'generate-sources', 'dependency:build-classpath',
                    '-Dmdep.outputFile=target/cp.txt'], check=True)
cp = 'target/classes:' + open('target/cp.txt').read().strip()
roots = ['src/main/java', 'stubs/java']
files = []
for r in roots:
    for d, _, fs in os.walk(r):
        files += [os.path.join(d, f) for f in fs if f.endswith('.java')]
# a XImpl.java beside a MapStruct @Mapper X.java is the class the processor generates: it stays out
files = [f for f in files if not (f.endswith('Impl.java') and os.path.exists(f[:-9] + '.java')
                                  and '@Mapper' in open(f[:-9] + '.java', encoding='utf-8').read())]
rfiles = []
for d, _, fs in os.walk('target/generated-sources/r'):
    rfiles += [os.path.join(d, f) for f in fs if f.endswith('.java')]
cur = sorted(files)
out = tempfile.mkdtemp()
first = True
while True:
    with open(os.path.join(out, 'args'), 'w') as a:
        a.write('\n'.join(cur + rfiles) + '\n')
    cls = os.path.join(out, 'cls'); shutil.rmtree(cls, ignore_errors=True); os.makedirs(cls)
    p = subprocess.run(['javac', '-nowarn', '-encoding', 'UTF-8', '-source', '8', '-target', '8', '-proc:none',
                        '-Xmaxerrs', '100000', '-d', cls, '-cp', cp, '-sourcepath', 'target/empty-sourcepath',
                        '@' + os.path.join(out, 'args')], capture_output=True, text=True)
    if first:
        open('target/compiles-errors.log', 'w').write(p.stderr)
        first = False
    bad = set(re.findall(r'^(\S+\.java):\d+: error', p.stderr, re.M))
    if not bad:
        break
    cur = [f for f in cur if f not in bad]
shutil.rmtree(out, ignore_errors=True)
pom = open('pom.xml').read()
inc = set(re.findall(r'<include>([^<*]+)</include>', pom))
def rel(f):
    for r in roots:
        if f.startswith(r + '/'):
            return f[len(r) + 1:]
new = sorted(rel(f) for f in cur if rel(f) not in inc)
print('%d files compile together; %d of them not yet in <includes>' % (len(cur), len(new)))
if add:
    sel = [f for f in new if any(f.startswith(p) for p in add)]
    lines = pom.split('\n')
    idx = [i for i, l in enumerate(lines) if re.match(r'\s*<include>[^<*]+</include>\s*$', l)]
    existing = [re.search(r'<include>([^<]+)<', lines[i]).group(1) for i in idx]
    allinc = sorted(set(existing) | set(sel))
    body = ['            <include>%s</include>' % f for f in allinc]
    lines[idx[0]:idx[-1] + 1] = body
    open('pom.xml', 'w').write('\n'.join(lines))
    print('added %d files to <includes>' % len(sel))
    for f in sel:
        print('  + ' + f)
else:
    for f in new:
        print('  ' + f)
