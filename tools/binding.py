#!/usr/bin/env python3
"""View binding, as Android's build makes it: one class per layout, a field per view with an id."""
import os, re, sys
import xml.etree.ElementTree as ET

A = '{http://schemas.android.com/apk/res/android}'
src, out = sys.argv[1], sys.argv[2]
os.makedirs(out, exist_ok=True)
camel = lambda s, up: ''.join(p[:1].upper() + p[1:] if i or up else p for i, p in enumerate(re.split(r'_+', s)))
TYPES = {'View', 'ViewStub', 'SurfaceView', 'TextureView', 'WebView'}

def cls(tag):
    if '.' in tag:
        return tag
    if tag in TYPES:
        return 'android.view.' + tag if tag != 'WebView' else 'android.webkit.WebView'
    return 'android.widget.' + tag

def views(node, acc):
    for e in node:
        i = e.get(A + 'id')
        tag = e.tag
        if tag == 'include':
            lay = e.get('layout', '').split('/')[-1]
            if i:
                acc.append((camel(i.split('/')[-1], False), camel(lay, True) + 'Binding', i.split('/')[-1], True))
            continue
        if tag == 'merge':
            views(e, acc); continue
        if i:
            acc.append((camel(i.split('/')[-1], False), cls(tag), i.split('/')[-1], False))
        views(e, acc)

for f in sorted(os.listdir(src)):
    if not f.endswith('.xml'):
        continue
    name = f[:-4]
    root = ET.parse(os.path.join(src, f)).getroot()
    acc = []
    rid = root.get(A + 'id')
    rtype = cls(root.tag) if root.tag not in ('merge', 'layout') else 'android.view.View'
    views(root, acc)
    if rid:
        acc.insert(0, (camel(rid.split('/')[-1], False), rtype, rid.split('/')[-1], False))
    c = camel(name, True) + 'Binding'
    L = ['package com.sy277.app.databinding;', '',
         'import android.view.LayoutInflater;', 'import android.view.View;', 'import android.view.ViewGroup;',
         'import androidx.viewbinding.ViewBinding;', 'import com.sy277.app.R;', '',
         f'public final class {c} implements ViewBinding {{',
         f'  private final {rtype} rootView;']
    L += [f'  public final {t} {n};' for n, t, _, _ in acc]
    L.append(f'  private {c}({rtype} rootView' + ''.join(f', {t} {n}' for n, t, _, _ in acc) + ') {')
    L.append('    this.rootView = rootView;')
    L += [f'    this.{n} = {n};' for n, _, _, _ in acc]
    L += ['  }', f'  @Override public {rtype} getRoot() {{ return rootView; }}',
          f'  public static {c} inflate(LayoutInflater inflater) {{ return inflate(inflater, null, false); }}',
          f'  public static {c} inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {{',
          f'    View root = inflater.inflate(R.layout.{name}, parent, false);',
          '    if (attach) parent.addView(root);', '    return bind(root);', '  }',
          f'  public static {c} bind(View rootView) {{']
    args = []
    for n, t, i, inc in acc:
        if rid and i == rid.split('/')[-1]:
            args.append(f'({t}) rootView'); continue
        v = f'rootView.findViewById(R.id.{i})'
        args.append(f'{t}.bind({v})' if inc else f'({t}) {v}')
    L.append(f'    return new {c}(({rtype}) rootView' + ''.join(', ' + a for a in args) + ');')
    L += ['  }', '}', '']
    open(os.path.join(out, c + '.java'), 'w').write('\n'.join(L))
