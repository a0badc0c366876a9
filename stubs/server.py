# Stand-in for the ID-photo app's back end (the real server is not available).
# Run: python3 stubs/server.py [port]   (binds 127.0.0.1, port defaults to 8080)
# Sizes, messages and share info come from stubs/data.json; everything else is kept in memory only.
import base64, binascii, json, os, struct, sys, threading, uuid, zlib
from datetime import datetime
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "data.json"), encoding="utf-8") as f:
    DATA = json.load(f)
sizes = DATA["sizes"]
uploads = {}          # name -> bytes
orders = []           # oldest first
album = []            # oldest first
counters = {"order": 0, "album": 0, "photo": 0, "account": 0}
last_token = ""
lock = threading.Lock()
PAGE = 10


def next_id(kind):
    counters[kind] += 1
    return counters[kind]


def make_png(w, h, rgb):
    def chunk(kind, body):
        return struct.pack(">I", len(body)) + kind + body + struct.pack(">I", zlib.crc32(kind + body))
    raw = b"".join(b"\x00" + bytes(rgb) * w for _ in range(h))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))


uploads["avatar.png"] = make_png(8, 8, (67, 142, 219))


def decode_image(text):
    if not isinstance(text, str):
        return None
    text = "".join(text.replace(" ", "+").split())  # '+' may arrive as ' ' in form bodies
    try:
        raw = base64.b64decode(text, validate=True)
    except (binascii.Error, ValueError):
        return None
    return raw or None


def now():
    return datetime.now().strftime("%Y-%m-%d %H:%M:%S")


def page(items, q):
    try:
        n = max(1, int(q.get("pageNo", "1")))
    except ValueError:
        n = 1
    chunk = items[(n - 1) * PAGE:n * PAGE]
    return {"data": chunk, "nextCursor": n + 1 if len(items) > n * PAGE else 0}


def find_size(spec_id):
    try:
        sid = int(str(spec_id))
    except ValueError:
        return None
    return next((s for s in sizes if s["id"] == sid), None)


class Fail(Exception):
    pass


class Handler(BaseHTTPRequestHandler):
    def log_message(self, *args):
        pass

    def file_url(self, name):
        return "http://" + self.headers.get("Host", "127.0.0.1") + "/files/" + name

    def send(self, status, body, ctype):
        self.send_response(status)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def json_body(self):
        try:
            obj = json.loads(self.raw.decode("utf-8") or "{}")
        except (ValueError, UnicodeDecodeError):
            return {}
        return obj if isinstance(obj, dict) else {}

    def do_GET(self):
        self.handle_any("GET")

    def do_POST(self):
        self.handle_any("POST")

    def handle_any(self, method):
        global last_token
        url = urlsplit(self.path)
        path = url.path
        if method == "GET" and path.startswith("/files/"):
            data = uploads.get(path[len("/files/"):])
            if data is None:
                return self.send(404, b"not found", "text/plain")
            return self.send(200, data, "image/png" if path.endswith(".png") else "image/jpeg")
        route = ROUTES.get((method, path))
        if route is None:
            return self.send(404, b"not found", "text/plain")
        n = int(self.headers.get("Content-Length") or 0)
        self.raw = self.rfile.read(n) if n > 0 else b""
        q = {k: v[0] for k, v in parse_qs(url.query).items()}
        with lock:
            if not path.startswith("/test/"):
                last_token = self.headers.get("token", "")
            try:
                reply = {"code": 0, "message": "ok", "data": getattr(self, route)(q)}
            except Fail as e:
                reply = {"code": 1, "message": str(e), "data": None}
        self.send(200, json.dumps(reply, ensure_ascii=False).encode("utf-8"), "application/json; charset=utf-8")

    def spec_search(self, q):
        key = q.get("key", "")
        found = [s for s in sizes if key in s["name"] or key in s["instruction"]]
        fields = ("id", "name", "width", "height", "printSize", "instruction")
        return page([dict({k: s[k] for k in fields}, isChecked=0) for s in found], q)

    def photo_preview(self, q):
        b = self.json_body()
        size = find_size(b.get("specId"))
        if size is None:
            raise Fail("规格不存在")
        raw = decode_image(b.get("file"))
        if raw is None:
            raise Fail("图片无效")
        name = "photo_%d.jpg" % next_id("photo")
        uploads[name] = raw
        photos = [{"photoUrl": self.file_url(name) + "?bg=" + c.lstrip("#"), "color": c} for c in size["colors"]]
        oid, t = next_id("order"), datetime.now()
        orders.append({"id": oid, "orderNumber": "ZJ" + t.strftime("%Y%m%d%H%M%S") + "%04d" % oid,
                       "status": 10, "orderType": "1", "previewPhotoBeanList": photos,
                       "spec": {"name": size["name"], "instruction": size["instruction"]},
                       "createTime": t.strftime("%Y-%m-%d %H:%M:%S"), "payTime": "", "refundTime": "",
                       "amount": size["price"], "refundAmount": "0.00"})
        album.append({"id": next_id("album"), "image": photos[0]["photoUrl"], "specName": size["name"]})
        return {"photoList": photos}

    def album_list(self, q):
        return page(album[::-1], q)

    def album_delete(self, q):
        pid = str(self.json_body().get("photoId"))
        photo = next((p for p in album if str(p["id"]) == pid), None)
        if photo is None:
            raise Fail("照片不存在")
        album.remove(photo)

    def order_list(self, q):
        return orders[::-1]

    def order_detail(self, q):
        for o in orders:
            if str(o["id"]) == q.get("id") and o["orderNumber"] == q.get("orderNumber"):
                return o
        raise Fail("订单不存在")

    def user_login(self, q):
        phone = str(self.json_body().get("phone") or "").strip()
        if not phone:
            raise Fail("请输入手机号")
        return {"token": "tk_" + uuid.uuid4().hex, "nickname": "用户" + phone[-4:],
                "avatar": self.file_url("avatar.png")}

    def customer_message(self, q):
        return {"msg": DATA["message"]}

    def share_info(self, q):
        return DATA["share"]

    def account_upload(self, q):
        form = parse_qs(self.raw.decode("utf-8", "replace"))
        raw = decode_image(form.get("file", [None])[0])
        if raw is None:
            raise Fail("图片无效")
        uploads["account_%d.jpg" % next_id("account")] = raw

    def test_order_status(self, q):
        b = self.json_body()
        o = next((o for o in orders if str(o["id"]) == str(b.get("id"))), None)
        if o is None:
            raise Fail("订单不存在")
        try:
            status = int(b.get("status"))
        except (TypeError, ValueError):
            raise Fail("状态无效")
        o["status"] = status
        if status == 20:
            o["payTime"] = now()
        elif status == 30:
            o["payTime"] = o["payTime"] or now()
            o["refundTime"], o["refundAmount"] = now(), o["amount"]
        return o

    def test_state(self, q):
        return {"lastToken": last_token, "uploads": list(uploads)}


ROUTES = {("GET", "/spec/search"): "spec_search", ("POST", "/photo/preview"): "photo_preview",
          ("GET", "/album/list"): "album_list", ("POST", "/album/delete"): "album_delete",
          ("GET", "/order/list"): "order_list", ("GET", "/order/detail"): "order_detail",
          ("POST", "/user/login"): "user_login", ("GET", "/customer/message"): "customer_message",
          ("GET", "/share/info"): "share_info", ("POST", "/account/upload"): "account_upload",
          ("POST", "/test/order/status"): "test_order_status", ("GET", "/test/state"): "test_state"}

if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8080
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    print("serving on 127.0.0.1:%d" % port, flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
