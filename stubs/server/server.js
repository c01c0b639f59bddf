// Stand-in for the app's notes server: plain Node, state kept in memory while it runs.
// Usage: node stubs/server/server.js PORT   (listens on 127.0.0.1:PORT)
// GET /debug/code?phone= (last SMS code) and GET /debug/luck?phone=&item= (fixes that account's next draw) serve tests only.
'use strict';
const http = require('http'), crypto = require('crypto');
const PORT = +process.argv[2] || 18080, SALT = 'SIGN_SALT_PLACEHOLDER', RESERVED_GROUPS = ['全部', '收藏', '回收站'];
const VERSION = process.env.VERSION_NAME || '1.0', VERSION_CODE = +process.env.VERSION_CODE || 1;
const S = { users: [], tokens: {}, codes: {}, groups: [], notes: [], files: {}, feedback: [], draws: [], nextDraw: {} };
const seq = { u: 0, g: 0, n: 0, f: 0, p: 0 }, nid = k => ++seq[k];
const md5 = s => crypto.createHash('md5').update(String(s), 'utf8').digest('hex');
const now = () => Math.floor(Date.now() / 1000);
const str = v => (v == null ? '' : String(v));
const num = v => (v === '' || v == null ? NaN : Number(v));
const ids = v => (Array.isArray(v) ? v : typeof v === 'number' ? [v] : str(v).split(','))
  .map(x => Number(str(x).trim())).filter(x => Number.isInteger(x) && x > 0);
const arr = v => (Array.isArray(v) ? v.filter(x => x && typeof x === 'object') : []);
const ok = (data, message) => ({ code: 0, message: message || 'ok', data: data === undefined ? null : data });
class Fail extends Error { constructor(m, c) { super(m); this.code = c || 1; } }
const fail = (m, c) => { throw new Fail(m, c); };
const MIME = { jpg: 'image/jpeg', jpeg: 'image/jpeg', png: 'image/png', gif: 'image/gif', webp: 'image/webp', apk: 'application/vnd.android.package-archive' };

// ---- users, tokens, SMS codes
const byAccount = a => (a ? S.users.find(u => u.account === a) : null);
const newUser = f => { const u = Object.assign({ id: nid('u'), account: '', pwd: '', name: '', head_img: '', sign: '', credit: 0, days: [], cont: 0, dateline: 0, todayCredit: 0 }, f); S.users.push(u); return u; };
const pubUser = (u, token) => ({ id: String(u.id), token: token || '', account: u.account, password: u.pwd, name: u.name, head_img: u.head_img || undefined, sign: u.sign });
const logoutAll = u => Object.keys(S.tokens).forEach(t => { if (S.tokens[t] === u.id) delete S.tokens[t]; });
const checkSign = (sig, s) => { if (str(sig).toLowerCase() !== md5(SALT + s)) fail('签名错误'); };
function auth(p) {
  if (!str(p.token)) fail('token为空，请先登录', 401);
  const u = S.users.find(x => x.id === S.tokens[p.token]);
  if (!u) fail('token无效或已过期，请重新登录', 401);
  if (p.uid != null && str(p.uid) !== '' && num(p.uid) !== u.id) fail('uid与token不符，请重新登录', 401);
  return u;
}
function useCode(phone, code) {
  const c = S.codes[phone];
  if (!c || c.used || c.code !== str(code) || Date.now() - c.t > 600e3) fail('验证码错误或已过期');
  c.used = true;
}

// ---- groups and notes
const grp = (u, id) => S.groups.find(g => g.uid === u.id && g.class_id === id);
const grpByName = (u, name) => S.groups.find(g => g.uid === u.id && g.note_name === name);
const myNote = (u, id) => S.notes.find(n => n.uid === u.id && n.contents_id === id);
function addGroup(u, name) {
  let g = grpByName(u, name);
  if (!g) S.groups.push(g = { uid: u.id, class_id: nid('g'), note_name: name });
  return g;
}
function renameGroup(g, name) {
  g.note_name = name;
  S.notes.forEach(n => { if (n.uid === g.uid && n.class_id === g.class_id) n.note_name = name; });
}
function delGroups(u, list) {
  list.forEach(id => {
    const g = grp(u, id); if (!g) return;
    S.groups.splice(S.groups.indexOf(g), 1);
    S.notes.forEach(n => { if (n.uid === u.id && n.class_id === id) { n.class_id = 0; n.note_name = ''; } });
  });
}
const rmNote = (u, id) => { const n = myNote(u, id); if (n) S.notes.splice(S.notes.indexOf(n), 1); };
function setNote(u, n, p) {
  if ('contents' in p) n.contents = str(p.contents);
  if ('title' in p) n.title = str(p.title);
  ['is_collect', 'is_top', 'is_recycle', 'is_share'].forEach(k => { if (k in p && p[k] != null) n[k] = str(p[k]) === '1' ? '1' : '0'; });
  if (num(p.modify_date) > 0) n.modify_date = Math.floor(num(p.modify_date)); else if ('contents' in p) n.modify_date = now();
  if ('class_id' in p || 'note_name' in p) { // class_id wins; else the group is found by name; else no group
    const g = (num(p.class_id) > 0 && grp(u, num(p.class_id))) || (str(p.note_name) && grpByName(u, str(p.note_name)));
    n.class_id = g ? g.class_id : 0; n.note_name = g ? g.note_name : '';
  }
  return n;
}
function newNote(u, p) {
  const n = { uid: u.id, contents_id: nid('n'), contents: '', title: '', modify_date: now(), class_id: 0, note_name: '', is_collect: '0', is_top: '0', is_recycle: '0', is_share: '0' };
  S.notes.push(setNote(u, n, p));
  return n;
}
const pubNote = n => { const o = Object.assign({}, n); delete o.uid; return o; };

// ---- sign-in and lottery
const day = ms => new Date(ms).toDateString();
const signInfo = (u, code) => ({ code, dateline: u.dateline, continue_sign: u.cont, sign: u.days.length, credit: u.todayCredit, all_credit: u.credit });
const PRIZES = [['谢谢参与', 45], ['5元话费', 4], ['墨水15滴', 30], ['爱奇艺券', 12], ['牛皮记事本', 5], ['10元话费', 4]];
const pubPrize = d => ({ id: d.id, item: d.item, prize_name: d.prize_name, datetime: d.datetime, status: d.status, code: d.code, prize: d.prize });
const base = req => 'http://' + (req.headers.host || '127.0.0.1:' + PORT);
function putFile(name, data, type) {
  S.files[name] = { data, type: type || MIME[name.split('.').pop()] || 'application/octet-stream' };
  return '/files/' + name;
}
const APK = 'notes-' + VERSION.replace(/[^\w.]/g, '') + '.apk';
putFile(APK, Buffer.from('stand-in update package, version ' + VERSION + '\n'));

// ---- endpoints, keyed by the last two path parts
const API = {
  'user/code'(p) {
    const phone = str(p.phone);
    if (!/^\d{11}$/.test(phone)) fail('手机号格式不正确');
    const code = String(crypto.randomInt(100000, 1000000));
    S.codes[phone] = { code, t: Date.now() };
    console.log('CODE ' + phone + ' ' + code);
    return ok(null, '验证码已发送');
  },
  'user/index'(p) {
    const a = str(p.account);
    if (p.action === 'register') {
      if (!/^\d{11}$/.test(a)) fail('手机号格式不正确');
      if (!str(p.password)) fail('密码不能为空');
      if (byAccount(a)) fail('该手机号已注册');
      useCode(a, p.code);
      newUser({ account: a, pwd: md5(p.password), name: a });
      return ok(null, '注册成功');
    }
    if (p.action !== 'login') fail('未知操作');
    let u;
    if (p.login == null || p.login === '') {
      if (!a || !str(p.password)) fail('账号和密码不能为空');
      checkSign(p.sign, a + str(p.password));
      u = byAccount(a);
      if (!u || !u.pwd || u.pwd !== md5(p.password)) fail('账号或密码错误');
    } else if (p.login === 'quick') {
      if (!a) fail('手机号不能为空');
      checkSign(p.sign, a);
      useCode(a, p.code);
      u = byAccount(a) || newUser({ account: a, name: a });
    } else if (p.login === 'wx' || p.login === 'qq') {
      const o = str(p.openid);
      if (!o) fail('openid不能为空');
      checkSign(p.sign, o);
      u = S.users.find(x => x[p.login] === o) || newUser({ [p.login]: o, name: str(p.name), head_img: str(p.head_img),
        gender: str(p.gender), city: str(p.city), province: str(p.province) });
    } else fail('未知登录方式');
    const t = crypto.randomBytes(16).toString('hex');
    S.tokens[t] = u.id;
    return ok([pubUser(u, t)], '登录成功');
  },
  'user/token_user': p => ok(pubUser(auth(p), p.token)),
  'user/data'(p) {
    let u;
    switch (p.action) {
      case 'forget': {
        const ph = str(p.phone);
        if (!str(p.new_pwd)) fail('新密码不能为空');
        if (!(u = byAccount(ph))) fail('该手机号未注册');
        useCode(ph, p.code);
        u.pwd = md5(p.new_pwd); logoutAll(u);
        return ok(null, '密码已重置，请重新登录');
      }
      case 'password':
        u = auth(p);
        if (!u.pwd || u.pwd !== md5(str(p.old_pwd))) fail('原密码错误');
        if (!str(p.new_pwd)) fail('新密码不能为空');
        u.pwd = md5(p.new_pwd); logoutAll(u);
        return ok(null, '密码修改成功');
      case 'phone': {
        u = auth(p);
        const np = str(p.new_phone);
        if (!/^\d{11}$/.test(np)) fail('新手机号格式不正确');
        if (str(p.phone) !== u.account) fail('原手机号不正确');
        if (byAccount(np)) fail('该手机号已被使用');
        useCode(np, p.code);
        u.account = np;
        return ok(null, '手机号已更换');
      }
      case 'data':
        u = auth(p);
        if (!str(p.name).trim()) fail('昵称不能为空');
        u.name = str(p.name).trim(); u.sign = str(p.usersign);
        return ok(null, '资料已保存');
      case 'set_pwd':
        u = auth(p);
        if (u.pwd) fail('已设置过密码');
        if (!str(p.password)) fail('密码不能为空');
        u.pwd = md5(p.password);
        return ok(null, '密码设置成功');
    }
    fail('未知操作');
  },
  'user/upload'(p, req, form) {
    const f = form.file;
    if (!f || typeof f === 'string' || !f.data.length) fail('没有上传文件');
    const ext = ((/\.([A-Za-z]+)$/.exec(f.filename) || [])[1] || 'jpg').toLowerCase(), name = 'f' + nid('f') + '.' + ext;
    const lp = putFile(name, f.data, f.type);
    return ok([{ path: base(req) + lp, local_path: lp, img_name: name }], '上传成功');
  },
  'user/upload_cdn'(p, req) {
    const u = auth(p);
    if (p.action !== 'head') fail('未知操作');
    const name = str(p.img_name) || str(p.local_path).split('/').pop();
    if (!S.files[name]) fail('图片不存在，请重新上传');
    u.head_img = base(req) + '/files/' + name;
    return ok({ img_url: u.head_img }, '头像已更换');
  },
  'contents/sync'(p) {
    const u = auth(p), m = p.menu || {}, c = p.contents || {};
    if (typeof m !== 'object' || typeof c !== 'object') fail('参数格式错误');
    delGroups(u, ids(m.delete));
    ids(c.delete).forEach(id => rmNote(u, id));
    str(m.add).split(', ').map(s => s.trim()).filter(s => s && !RESERVED_GROUPS.includes(s)).forEach(s => addGroup(u, s));
    arr(m.update).forEach(x => { const g = num(x.class_id) > 0 && grp(u, num(x.class_id)); if (g && str(x.note_name)) renameGroup(g, str(x.note_name)); });
    arr(c.add).forEach(x => newNote(u, x));
    arr(c.update).forEach(x => { // last writer wins on modify_date
      const n = myNote(u, num(x.contents_id));
      if (n && !(num(x.modify_date) < n.modify_date)) setNote(u, n, x);
    });
    return ok([{ menu: S.groups.filter(g => g.uid === u.id).map(g => ({ class_id: g.class_id, note_name: g.note_name })),
      contents: S.notes.filter(n => n.uid === u.id).map(pubNote) }], '同步成功');
  },
  'contents/edit'(p) {
    const u = auth(p);
    if (p.action === 'add') {
      if (typeof p.contents !== 'string') fail('内容不能为空');
      return ok({ contents_id: newNote(u, p).contents_id }, '添加成功');
    }
    if (p.action !== 'update' && p.action !== 'delete') fail('未知操作');
    const list = ids(p.contents_id).map(id => myNote(u, id)).filter(Boolean);
    if (!list.length) fail('笔记不存在');
    if (p.action === 'delete') { list.forEach(n => rmNote(u, n.contents_id)); return ok(null, '删除成功'); }
    list.forEach(n => setNote(u, n, p));
    return ok(null, '修改成功');
  },
  'menu/edit'(p) {
    const u = auth(p), name = str(p.note_name).trim();
    if (p.action === 'add' || p.action === 'update') {
      if (!name) fail('名称不能为空');
      if (RESERVED_GROUPS.includes(name)) fail('该名称不可用');
    }
    if (p.action === 'add') return ok({ class_id: addGroup(u, name).class_id }, '添加成功');
    if (p.action === 'update') {
      const g = grp(u, num(p.class_id));
      if (!g) fail('分组不存在');
      renameGroup(g, name);
      return ok(null, '修改成功');
    }
    if (p.action === 'delete') {
      const list = ids(p.class_id).filter(id => grp(u, id));
      if (!list.length) fail('分组不存在');
      delGroups(u, list);
      return ok(null, '删除成功');
    }
    fail('未知操作');
  },
  'menu/email'(p) {
    const content = str(p.content).trim();
    if (!content) fail('反馈内容不能为空');
    S.feedback.push({ uid: S.tokens[p.token] || null, content, time: now() });
    console.log('FEEDBACK ' + JSON.stringify(content));
    return ok(null, '感谢您的反馈');
  },
  'user_ext/sign'(p) {
    const u = auth(p), today = day(Date.now());
    if (u.days[u.days.length - 1] === today) return ok(signInfo(u, 1), '今天已经签到过了');
    u.cont = u.days[u.days.length - 1] === day(Date.now() - 864e5) ? u.cont + 1 : 1;
    u.days.push(today); u.dateline = now();
    u.todayCredit = u.cont >= 7 ? 15 : 10; u.credit += u.todayCredit;
    return ok(signInfo(u, 0), '签到成功，获得' + u.todayCredit + '滴墨水');
  },
  'user_ext/luck'(p) {
    const u = auth(p);
    if (u.credit < 10) fail('墨水不足，每次抽奖需要10滴墨水');
    u.credit -= 10;
    let r = crypto.randomInt(100), item = 0;
    while (r >= PRIZES[item][1]) r -= PRIZES[item++][1];
    if (S.nextDraw[u.account] != null) { item = S.nextDraw[u.account]; delete S.nextDraw[u.account]; }
    if (item === 2) u.credit += 15;
    const voucher = item === 3 ? crypto.randomBytes(6).toString('hex').toUpperCase() : '';
    const d = { uid: u.id, id: String(nid('p')), item, prize_name: PRIZES[item][0], datetime: now(),
      status: item === 2 || item === 3 ? '1' : '0', code: voucher, prize: voucher || PRIZES[item][0] };
    S.draws.push(d);
    return ok(pubPrize(d), item ? '恭喜获得' + d.prize_name : '谢谢参与');
  },
  'user_ext/prize_list'(p) {
    const u = auth(p);
    return ok(S.draws.filter(d => d.uid === u.id && d.item !== 0).reverse().map(pubPrize));
  },
  'user_ext/exchange'(p) {
    const u = auth(p), d = S.draws.find(x => x.uid === u.id && num(x.id) === num(p.luck_id));
    if (!d) fail('奖品不存在');
    if (![1, 4, 5].includes(d.item)) fail('该奖品无需领取');
    if (d.status === '1') fail('该奖品已领取');
    if (!str(p.receiver).trim()) fail('请填写联系人');
    if (!/^\d{11}$/.test(str(p.phone))) fail('手机号格式不正确');
    if (d.item === 4 && !str(p.addr).trim()) fail('请填写收货地址');
    d.claim = { receiver: str(p.receiver), phone: str(p.phone), addr: str(p.addr), time: now() };
    d.status = '1';
    return ok(null, '领取成功，我们会尽快为您发放');
  },
  'version/check': (p, req) => ok({ version_name: VERSION, version_code: VERSION_CODE, url: base(req) + '/files/' + APK }),
};

// ---- HTTP plumbing
function multipart(buf, ct) {
  const m = /boundary=(?:"([^"]+)"|([^;\s]+))/i.exec(ct), out = {};
  if (!m) return out;
  const b = Buffer.from('--' + (m[1] || m[2]));
  let i = buf.indexOf(b);
  while (i >= 0) {
    const s = i + b.length, h = buf.indexOf('\r\n\r\n', s), next = h < 0 ? -1 : buf.indexOf(b, h + 4);
    if (next < 0) break;
    const head = buf.slice(s, h).toString('utf8'), data = buf.slice(h + 4, next - 2);
    const name = /;\s*name="([^"]*)"/i.exec(head), fn = /filename="([^"]*)"/i.exec(head), t = /content-type:\s*([^\r\n]+)/i.exec(head);
    if (name) out[name[1]] = fn ? { filename: fn[1], type: t ? t[1].trim() : '', data } : data.toString('utf8');
    i = next;
  }
  return out;
}
function send(res, status, body, type) {
  res.writeHead(status, { 'Content-Type': type || 'application/json; charset=utf-8' });
  res.end(type ? body : JSON.stringify(body));
}
http.createServer((req, res) => {
  const chunks = [];
  req.on('data', c => chunks.push(c));
  req.on('end', () => {
    const url = new URL(req.url, 'http://x'), key = url.pathname.split('/').filter(Boolean).slice(-2).join('/');
    try {
      if (req.method === 'GET' && key.startsWith('files/')) {
        const f = S.files[decodeURIComponent(key.slice(6))];
        return f ? send(res, 200, f.data, f.type) : send(res, 404, { code: 404, message: '文件不存在', data: null });
      }
      if (req.method === 'GET' && key === 'debug/code') {
        const c = S.codes[url.searchParams.get('phone')];
        return send(res, 200, c ? ok({ phone: url.searchParams.get('phone'), code: c.code }) : { code: 1, message: 'no code for this phone', data: null });
      }
      if (req.method === 'GET' && key === 'debug/luck') { // tests only: fixes the account's next draw
        S.nextDraw[url.searchParams.get('phone')] = Math.min(PRIZES.length - 1, Math.max(0, +url.searchParams.get('item') || 0));
        return send(res, 200, ok(null));
      }
      const fn = API[key];
      if (!fn) fail('未知接口: ' + key, 404);
      const buf = Buffer.concat(chunks), ct = str(req.headers['content-type']);
      const form = /multipart\/form-data/i.test(ct) ? multipart(buf, ct) : Object.fromEntries(new URLSearchParams(buf.toString('utf8')));
      let p = {};
      if (typeof form.param === 'string' && form.param) {
        try { p = JSON.parse(form.param); } catch (e) { fail('param不是有效的JSON'); }
        if (!p || typeof p !== 'object' || Array.isArray(p)) fail('param必须是JSON对象');
      }
      if (p.token == null && typeof form.token === 'string') p.token = form.token;
      send(res, 200, fn(p, req, form));
    } catch (e) {
      if (!(e instanceof Fail)) console.error(e);
      send(res, 200, { code: e instanceof Fail ? e.code : 500, message: e instanceof Fail ? e.message : 'server error: ' + e.message, data: null });
    }
  });
}).listen(PORT, '127.0.0.1', () => console.log('notes server stand-in listening on 127.0.0.1:' + PORT));
