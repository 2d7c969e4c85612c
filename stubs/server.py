# Stand-in for the app's backend server: the JSON API that the app calls, the supervisor database sync, photos, PDFs
# and the update APK, answered from an in-memory state that stubs/seed.json seeds.
"""Usage: python3 stubs/server.py [--port N] [--seed FILE] [--apk FILE --version-code N [--version-name S]]

Python standard library only. State lives in memory, seeded from stubs/seed.json; uploaded files go to a
temporary directory. Every answer is computed from that state. Routes are matched case-insensitively.
"""
import argparse, base64, hashlib, io, json, os, re, signal, sqlite3, sys, tempfile, threading, time, traceback, uuid, zipfile
import urllib.parse
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

ARGS = None
DATA = None                      # temporary directory: files/tags, files/ticketPeyvasts (served as BASE_IMAGES), backups
LOCK = threading.Lock()
S = {}                           # the state (see load())

USER_DEFAULTS = {"superVisorType": 0, "shouldSendDatabase": False, "shouldRemoveImages": False, "imageRemovalDueDate": "0",
                 "privateMessage": "", "isLock": False, "description": "", "address": "", "phone": "", "lat": "",
                 "lng": "", "registerNumber": "", "type": 1, "workshops": []}
TAG_DEFAULTS = {"code": "", "description": "", "planNumber": "", "lat": "", "lng": "", "amalAvariBaDigeBokhar": False,
                "status": 0, "acceptDateTime": "", "exitDateTime": "", "oneImage": "", "oneImageDateTime": "",
                "towImage": "", "towImageDateTime": "", "shomarePaye": "", "buyerId": "", "buyDateTime": ""}
BUYER_KEYS = ["Id", "Name", "Family", "CompanyName", "Telephone", "Address", "DistributionCompany", "City", "Description"]

NAZER_TEXT = ["id", "date", "tarikheSakht", "fromDate", "toDate", "poleTypeSize", "moghavematEsmi", "tedadPayeDarMahmoole",
              "shomarePayeAzmoonAz", "shomarePayeAzmoonTa", "shomareSerialPayeAzmoon", "workshopId"]
NAZER_INT = ["noeAmalAvari", "abAdeSarePaye", "abAdeTahePaye", "toolePaye", "zekhamatPayeDarForooraftegiha",
             "faselePelehayePaye", "hadeAksarEnherafePayeAzHalatMostaghim", "moghiatVaTedadeSoorakhHa", "favaseleSoorakhHa",
             "jahateSoorakhHa", "ghotreDakheliSoorakhHa", "zekhamatePishaniPeleha", "royatNapaziriMilgerdha",
             "noeVaGhotrMilgerdhayeTooli", "noeVaGhotrKhamootHayeAsli", "noeVaGhotrKhamootHayeFarei",
             "andazeKoliyeMilgerdhayeTooli", "yekTekeBoodaneKhamootha", "adameJooshkariMilgerdhayeTooli",
             "tooleHampooshaniDarOverlap", "vazneVahedeTooleMilgerd", "estefadeAzSpacerDarArmotorBandi",
             "shekleKhamootHayeAsliOFarei", "jazbeAbeBotonMaghzeGiriShode", "moghavematFeshariBotonMaghzeGiriShode",
             "omghOKhanaBoodanNeveshtar", "mahdoodeNeveshtarDarToolePaye", "ertefaVaGhodrateNamiPaye", "nameKarkhaneSazande",
             "tarikheSakhtBarRooyePaye", "shomareSerial", "alamateKhatareBarghGereftegi", "alamateKhateRahnama",
             "neshaneSeghlPayeJahateHaml", "shibeKolahakeRasePaye", "shibePeleha", "hofrehayeSathePaye", "tarakHayeSathi",
             "keifiatLabehayePaye", "pooshesheKameleSimeArmotorBandi", "nezafatSoorakhHa", "zaviyeKhamEntehayeKhamoot",
             "ghotreSimeArmotorBandi", "faseleMilgerdhayeTooli", "faseleKhamootHayeAsliVaFarei",
             "tedadeNoghateEtesalDarOverlap", "mogheEiateNoghateOverlapNesbatBeHam", "zekhamatPoosheshBotoniRooyeMilgerdha",
             "tooleKhameEntehayeKhamoot", "natijeNahaei"]
NAZER_TAIL = ["description", "nameNamayandeSazande", "nameNamayandeKharidar", "nameNamayandeAzmayeshgah"]

# androidDb.db as db/DbSupervisor reads and writes it
SCHEMA = {
    "android_metadata": "locale TEXT",
    "workshops": "id TEXT, name TEXT, description TEXT, address TEXT, phone TEXT, lat TEXT, lng TEXT, registerNumber TEXT, "
                 "type INTEGER",
    "category": "id TEXT, name TEXT",
    "tags": "id TEXT PRIMARY KEY, id_workshop TEXT, code TEXT, serial TEXT, description TEXT, planNumber TEXT, categoryId TEXT, "
            "createDateTime TEXT, acceptDateTime TEXT, exitDateTime TEXT, dateSecond TEXT, lat TEXT, lng TEXT, buyDateTime TEXT, "
            "firstImageUrl TEXT, secondImageUrl TEXT, status INTEGER, needSync INTEGER DEFAULT 0",
    "ticket": "id TEXT, date INTEGER, subjectId INTEGER, isDelete INTEGER, status INTEGER, shomare INTEGER, "
              "senderId INTEGER, senderName TEXT",
    "ticketAnswer": "ticketId TEXT, id TEXT, message TEXT, senderId INTEGER, senderName TEXT, unixDate INTEGER, "
                    "isRead INTEGER, isDelete INTEGER",
    "ticketPeyvast": "ticketAnswerId TEXT, path TEXT, isSynced INTEGER",
    "ticketSubject": "id INTEGER, title TEXT",
    "formNazer": ", ".join([c + " TEXT" for c in NAZER_TEXT] + [c + " INTEGER" for c in NAZER_INT]
                           + [c + " TEXT" for c in NAZER_TAIL] + ["ZakhireNahaei INTEGER DEFAULT 0"]),
    "formTest": "nezaratFormId TEXT, id TEXT, date TEXT, tarikheSakht TEXT, poleTypeSize TEXT, moghavematEsmi TEXT, "
                "noeAmalAvari INTEGER, workshopId INTEGER, nemooneType INTEGER, motevasetMoghavematNemoone TEXT, "
                "kamtarinMoghavematNemoone TEXT, natijeNahaei INTEGER, description TEXT, nfcTagId INTEGER, code TEXT, "
                "nameNamayandeSazande TEXT, nameNamayandeKharidar TEXT, ZakhireNahaei INTEGER DEFAULT 0, "
                "IsDelete INTEGER DEFAULT 0, isSynce INTEGER DEFAULT 0",
    "formTestMarahelMoghavemat": "formId TEXT, _row INTEGER, name INTEGER, darsadeBareVared TEXT, mizaneBareVarede TEXT, "
                                 "taghireMakaneRasePaye TEXT, tedadVaNoeTarakHa TEXT",
}


# ---------------------------------------------------------------- state helpers

def load(path):
    seed = json.load(open(path, encoding="utf-8"))
    S["users"] = {u["id"]: dict(USER_DEFAULTS, **u) for u in seed["users"]}
    S["categories"] = seed["categories"]
    S["cities"] = seed["cities"]
    S["subjects"] = seed["subjects"]
    S["tags"] = {t["id"]: dict(TAG_DEFAULTS, **t) for t in seed["tags"]}
    S["buyers"] = {b["id"]: b for b in seed["buyers"]}
    S["certificates"] = {c["id"]: dict({"tarikheTakhlie": "", "editedByUserId": None, "defects": {}}, **c)
                         for c in seed.get("certificates", [])}
    S["tickets"], S["nazerForms"], S["testForms"] = {}, {}, {}
    S["tokens"] = {token(u): u for u in S["users"].values()}


def token(u):
    return hashlib.sha256(("stub-token:%s:%s" % (u["id"], u["username"])).encode()).hexdigest()[:32]


def ws_ids(u):
    """Workshop ids a user may see: its own for a workshop, the supervised ones for a supervisor."""
    return list(u["workshops"]) if u["role"] != "Creator" else [u["id"]]


def num(v, default=0):
    try:
        return int(str(v).strip())
    except ValueError:
        return default


def secs(v):
    """Unix seconds from a stored date string (milliseconds are scaled down); 0 when not a number."""
    n = num(v)
    return n // 1000 if n > 10 ** 11 else n


def now():
    return str(int(time.time()))


def stamp(v):
    """A date as the app parses it (Long.parseLong of unix seconds); now when missing."""
    return str(num(v) or now())


def save_file(sub, data):
    name = hashlib.sha1(data).hexdigest()[:24] + ".jpg"
    os.makedirs(os.path.join(DATA, "files", sub), exist_ok=True)
    with open(os.path.join(DATA, "files", sub, name), "wb") as f:
        f.write(data)
    return name


def has_file(rel):
    return bool(rel) and os.path.isfile(os.path.join(DATA, "files", rel))


def b64(s):
    s = str(s)
    if s.startswith("data:"):
        s = s.split(",", 1)[-1]
    return base64.b64decode(re.sub(r"\s", "", s))


def ok(data):
    return {"Response": {"Code": 1, "Message": ""}, "Data": data}


def fail(code, msg):
    return {"Response": {"Code": code, "Message": msg}, "Data": None}


def next_shomare():
    return max([t["shomare"] for t in S["tickets"].values()] or [0]) + 1


def name_of(uid):
    u = S["users"].get(uid)
    return u["name"] if u else ""


# ---------------------------------------------------------------- login, session, backup, update

def session(u):
    code = ARGS.version_code
    return {"ShouldSendDatabase": u["shouldSendDatabase"], "ShouldRemoveImages": u["shouldRemoveImages"],
            "ImageRemovalDueDate": str(u["imageRemovalDueDate"]), "Token": token(u), "Id": str(u["id"]),
            "Name": u["name"], "Role": u["role"], "VersionCode": str(code),
            "VersionName": ARGS.version_name or str(code), "ChangeLog": "",
            "FileUrl": "apk/" + os.path.basename(ARGS.apk) if ARGS.apk else "", "IsForceUpdate": "False",
            "SuperVisorType": u["superVisorType"], "Session": token(u),
            "PrivateMessage": u["privateMessage"], "IsLock": u["isLock"]}


def h_login(rq):
    b = rq.json() or {}
    u = next((u for u in S["users"].values()
              if u["username"] == str(b.get("UserName")) and u["password"] == str(b.get("Password"))), None)
    return ok(session(u)) if u else fail(8, "wrong username or password")


def h_info(rq):
    return ok(session(rq.user))


def h_backup(rq):
    data = rq.file()
    os.makedirs(os.path.join(DATA, "backups"), exist_ok=True)
    with open(os.path.join(DATA, "backups", "%s-%s.db" % (rq.user["id"], now())), "wb") as f:
        f.write(data)
    print("backup from user %s: %d bytes" % (rq.user["id"], len(data)), flush=True)
    rq.user["shouldSendDatabase"] = False
    return ok(len(data) > 0)


def h_apk(rq, name):
    if not ARGS.apk or name != os.path.basename(ARGS.apk):
        return 404, "text/plain", b"not found"
    data = open(ARGS.apk, "rb").read()
    m = re.match(r"bytes=(\d+)-(\d*)", rq.headers.get("Range", ""))
    if m:
        a, z = int(m.group(1)), int(m.group(2) or len(data) - 1)
        return 206, "application/vnd.android.package-archive", data[a:z + 1], \
            {"Content-Range": "bytes %d-%d/%d" % (a, min(z, len(data) - 1), len(data))}
    return 200, "application/vnd.android.package-archive", data


def h_files(rq, rel):
    path = os.path.normpath(os.path.join(DATA, "files", rel))
    if not path.startswith(os.path.join(DATA, "files") + os.sep) or not os.path.isfile(path):
        return 404, "text/plain", b"not found"
    return 200, "image/jpeg", open(path, "rb").read()


# ---------------------------------------------------------------- workshop: buyers, certificates, tags

def buyer_json(b):
    return {k: str(b.get(k[0].lower() + k[1:], "")) for k in BUYER_KEYS}


def h_buyers_post(rq):
    b = rq.json()
    ids = []
    for item in b if isinstance(b, list) else [b]:
        old = S["buyers"].get(item["Id"], {})
        S["buyers"][item["Id"]] = dict(old, workshopId=rq.user["id"], createDateTime=str(item.get("CreateDateTime", "")),
                                       **{k[0].lower() + k[1:]: str(item.get(k, "")) for k in BUYER_KEYS})
        ids.append(item["Id"])
    return ok(ids)


def h_buyers_get(rq):
    ws = ws_ids(rq.user)
    out = {b["id"]: buyer_json(b) for b in S["buyers"].values() if b["workshopId"] in ws}
    for t in S["tags"].values():
        if t["workshopId"] in ws and t["buyerId"] and t["buyerId"] not in out:
            out[t["buyerId"]] = buyer_json(S["buyers"].get(t["buyerId"], {"id": t["buyerId"]}))
    return ok(list(out.values()))


def h_cert_post(rq):
    b = rq.json()
    c = S["certificates"].setdefault(b["id"], {"id": b["id"], "tarikheTakhlie": "", "editedByUserId": None, "defects": {}})
    c.update(workshopId=rq.user["id"], tagIds=[num(t) for t in b.get("nfcTagIds", [])], maghsad=num(b.get("maghsad")),
             maghsadAddress=str(b.get("maghsadAddress", "")), cityId=num(b.get("cityId")),
             tarikheBargiri=str(b.get("tarikheBargiri", "")))
    return ok(c["id"])


def cert_buyer(c):
    """The buyer of a certificate: the buyer its tags were published to (the sync publishes tags after the certificates)."""
    return next((S["tags"][t]["buyerId"] for t in c["tagIds"] if t in S["tags"] and S["tags"][t]["buyerId"]), "")


def h_cert_get(rq):
    ws = ws_ids(rq.user)
    out = []
    for c in S["certificates"].values():
        if c["workshopId"] not in ws:
            continue
        ed = c["editedByUserId"]
        rows = [{"NFCTag": {"Id": t, "Code": S["tags"].get(t, TAG_DEFAULTS)["code"]},
                 "Oyoobs": c["defects"].get(str(t), [])} for t in c["tagIds"]]
        out.append({"Id": c["id"], "BuyerId": cert_buyer(c), "MaghsadAddress": c["maghsadAddress"],
                    "Maghsad": c["maghsad"], "TarikheBargiri": c["tarikheBargiri"], "TarikheTakhlie": c["tarikheTakhlie"],
                    "City": {"Id": c["cityId"]},
                    "SenderUser": {"Id": str(c["workshopId"]), "FullName": name_of(c["workshopId"])},
                    "EditedByUser": {"Id": str(ed), "FullName": name_of(ed)} if ed else None,
                    "GovahiSalamatPayeRows": rows})
    return ok(out)


def h_cities(rq):
    return ok([{"Id": c["id"], "Name": c["name"]} for c in S["cities"]])


def own_tag(rq, tag_id):
    t = S["tags"].get(num(tag_id))
    return t if t and t["workshopId"] in ws_ids(rq.user) else None


def h_tag_image(rq, tag_id):
    t = own_tag(rq, tag_id)
    if not t:
        return fail(4, "tag not found")
    fields, files = rq.form()
    for part, key in (("OneImage", "oneImage"), ("TowImage", "towImage")):
        data = next((d for n, d in files if n == part and d), None)
        if data:
            t[key] = "tags/" + save_file("tags", data)
    for field, key in (("OneImageDateTime", "oneImageDateTime"), ("TowImageDateTime", "towImageDateTime"),
                       ("ShomarePaye", "shomarePaye")):
        if fields.get(field):
            t[key] = fields[field]
    if t["status"] < 3:
        t["status"] = 2 if t["towImage"] else 1 if t["oneImage"] else t["status"]
    return ok(t["id"])


def h_publish(rq):
    ids = []
    for item in rq.json():
        t = own_tag(rq, item.get("TagId"))
        if t:
            t.update(buyerId=str(item.get("BuyerId", "")), buyDateTime=str(item.get("BuyDateTime", "")), status=6)
            ids.append(t["id"])
    return ok(ids)


def tag_json(t):
    return {"Id": str(t["id"]), "Serial": t["serial"], "Code": t["code"], "Description": t["description"],
            "PlanNumber": t["planNumber"], "latitude": t["lat"], "Longitude": t["lng"],
            "CreateDateTime": t["oneImageDateTime"], "AcceptDateTime": t["acceptDateTime"],
            "ExitDateTime": t["exitDateTime"], "BuyDateTime": t["buyDateTime"], "HasFirstImage": bool(t["oneImage"]),
            "ShouldUpdate": any(t[k] and not has_file(t[k]) for k in ("oneImage", "towImage")),
            "Image": {"OneImageDateTime": t["oneImageDateTime"], "TowImageDateTime": t["towImageDateTime"],
                      "OneImage": t["oneImage"], "TowImage": t["towImage"]},
            "Status": {"Id": t["status"]}, "AmalAvariBaDigeBokhar": t["amalAvariBaDigeBokhar"]}


def h_tags_get(rq):
    ws = ws_ids(rq.user)
    out = []
    for c in S["categories"]:
        tags = [tag_json(t) for t in S["tags"].values() if t["workshopId"] in ws and t["categoryId"] == c["id"]]
        if tags:
            out.append({"CategoryId": str(c["id"]), "CategoryName": c["name"], "Tags": tags})
    return ok(out)


# ---------------------------------------------------------------- tickets

def answer_in(t, a_id, sender, message, date, bump):
    """Answer a_id of ticket t, added when new; with bump a new answer sets the ticket to 1 (owner) or 2 (other side)."""
    a = next((a for a in t["answers"] if a["id"] == a_id), None)
    if not a:
        a = {"id": a_id, "senderId": sender, "senderName": name_of(sender), "message": message, "dateTime": stamp(date),
             "readBy": [sender], "isDelete": False, "files": []}
        t["answers"].append(a)
        if bump:
            t["status"] = 1 if sender == t["senderId"] else 2
    return a


def mark_read(a, uid, is_read):
    if is_read and uid not in a["readBy"]:
        a["readBy"].append(uid)


def new_ticket(t_id, owner, subject, status, date):
    t = {"id": t_id, "senderId": owner, "senderName": name_of(owner), "subjectId": subject, "status": status,
         "shomare": next_shomare(), "dateTime": stamp(date), "isDelete": False, "answers": []}
    S["tickets"][t_id] = t
    return t


def h_ticket_post(rq):
    uid = rq.user["id"]
    for item in rq.json():
        t = S["tickets"].get(item["Id"])
        existed = t is not None
        if not t:
            t = new_ticket(item["Id"], uid, num(item.get("TicketSubjectId")), num(item.get("Status")),
                           item.get("DateTime", now()))
        for ai in item.get("TicketAnswers", []):
            a = answer_in(t, ai["Id"], uid, str(ai.get("Message", "")), ai.get("DateTime", now()), existed)
            mark_read(a, uid, ai.get("IsRead") in (True, "true"))
            for img in ai.get("Images", []):
                name = save_file("ticketPeyvasts", b64(img.get("Image", "")))
                if name not in a["files"]:
                    a["files"].append(name)
    return ok([i["Id"] for i in rq.json()])


def h_ticket_get(rq):
    uid = rq.user["id"]
    out = []
    for t in S["tickets"].values():
        if t["senderId"] != uid:
            continue
        out.append({"Id": t["id"], "DateTime": t["dateTime"], "TicketSubjectId": t["subjectId"], "IsDelete": t["isDelete"],
                    "Status": t["status"], "Shomare": t["shomare"], "SenderId": t["senderId"], "SenderName": t["senderName"],
                    "TicketAnswers": [{"Id": a["id"], "Message": a["message"], "DateTime": a["dateTime"],
                                       "IsRead": uid in a["readBy"], "SenderName": a["senderName"],
                                       "IsDelete": a["isDelete"], "SenderId": a["senderId"],
                                       "TicketPeyvasts": [{"PeyvastURL": f} for f in a["files"]]}
                                      for a in t["answers"]]})
    return ok(out)


def h_subjects(rq):
    return ok([{"Id": s["id"], "Title": s["title"]} for s in S["subjects"]])


# ---------------------------------------------------------------- supervisor online screens

def h_workshops(rq):
    return ok([{"Id": str(w), "Name": name_of(w)} for w in ws_ids(rq.user)])


def h_group_ticket(rq):
    fields, files = rq.form()
    names = [save_file("ticketPeyvasts", d) for n, d in files if d]
    ids = []
    for w in [num(x) for x in fields.get("WorkShopIds", "").split(",") if x.strip()]:
        if w not in ws_ids(rq.user):
            continue
        t = new_ticket(str(uuid.uuid4()), w, num(fields.get("Subject")), num(fields.get("Status")), now())
        a = answer_in(t, str(uuid.uuid4()), rq.user["id"], fields.get("Message", ""), now(), False)
        a["files"] = list(names)
        ids.append(t["id"])
    return ok(ids)


def h_tag_status(rq):
    ids = []
    for item in rq.json():
        t = own_tag(rq, item.get("id"))
        if t:
            t.update(status=num(item.get("StatusId"), t["status"]), acceptDateTime=str(item.get("AcceptDateTime") or now()))
            ids.append(t["id"])
    return ok(ids)


def h_forms(rq):
    b = rq.json() or {}
    wid = str(rq.user["id"]) if str(b.get("CreatorID", "0")) == "0" else str(b.get("CreatorID"))
    lo, hi, kind = num(b.get("FromDate")), num(b.get("ToDate")), str(b.get("FormType", "0"))
    forms = S["testForms"] if kind == "2" else S["nazerForms"]
    out = []
    for f in forms.values():
        d = secs(f.get("date"))
        if str(f.get("workshopId")) != wid or (lo and d < lo) or (hi and d > hi) or (kind == "2" and f.get("IsDelete")):
            continue
        out.append({"Id": f["id"], "Date": str(d), "HasFormSooratJalase": f.get("ZakhireNahaei") == 1})
    return ok(out)


# ---------------------------------------------------------------- PDFs

def pdf(title, lines):
    def esc(s):
        s = str(s).encode("latin-1", "replace").decode("latin-1")
        return re.sub(r"\s", " ", s).replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")
    lines = [title, ""] + lines
    pages = [lines[i:i + 52] for i in range(0, len(lines), 52)]
    objs = ["<< /Type /Catalog /Pages 2 0 R >>", "", "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"]
    kids = []
    for pg in pages:
        text = "BT /F1 10 Tf 14 TL 40 810 Td " + " ".join("(%s) '" % esc(l) for l in pg) + " ET"
        objs.append("<< /Length %d >>\nstream\n%s\nendstream" % (len(text.encode("latin-1")), text))
        objs.append("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 3 0 R >> >> "
                    "/Contents %d 0 R >>" % len(objs))
        kids.append(len(objs))
    objs[1] = "<< /Type /Pages /Kids [%s] /Count %d >>" % (" ".join("%d 0 R" % k for k in kids), len(kids))
    out, offs = b"%PDF-1.4\n", []
    for i, o in enumerate(objs, 1):
        offs.append(len(out))
        out += b"%d 0 obj\n%s\nendobj\n" % (i, o.encode("latin-1"))
    xref = len(out)
    out += b"xref\n0 %d\n0000000000 65535 f \n" % (len(objs) + 1) + b"".join(b"%010d 00000 n \n" % o for o in offs)
    return out + b"trailer\n<< /Size %d /Root 1 0 R >>\nstartxref\n%d\n%%%%EOF\n" % (len(objs) + 1, xref)


def h_form_pdf(rq):
    kind = rq.query.get("type", "0")
    f = (S["testForms"] if kind == "2" else S["nazerForms"]).get(rq.query.get("id", ""))
    if not f or num(f.get("workshopId")) not in ws_ids(rq.user) + [rq.user["id"]]:
        return 404, "text/plain", b"not found"
    lines = ["%s: %s" % (k, v) for k, v in f.items() if not k.startswith("_")]
    for s in f.get("_stages", []):
        lines.append("stage %s row %s: %s / %s / %s / %s" % (s["name"], s["_row"], s["darsadeBareVared"],
                     s["mizaneBareVarede"], s["taghireMakaneRasePaye"], s["tedadVaNoeTarakHa"]))
    return 200, "application/pdf", pdf("Form %s (type %s)" % (f["id"], kind), lines)


def h_cert_pdf(rq, cert_id):
    c = S["certificates"].get(cert_id)
    if not c or c["workshopId"] not in ws_ids(rq.user):
        return 404, "text/plain", b"not found"
    city = next((x["name"] for x in S["cities"] if x["id"] == c["cityId"]), "")
    lines = ["Workshop: %s %s" % (c["workshopId"], name_of(c["workshopId"])), "Buyer: %s" % cert_buyer(c),
             "Maghsad: %s  %s" % (c["maghsad"], c["maghsadAddress"]), "City: %s %s" % (c["cityId"], city),
             "TarikheBargiri: %s" % c["tarikheBargiri"], "TarikheTakhlie: %s" % c["tarikheTakhlie"],
             "EditedBy: %s" % name_of(c["editedByUserId"])]
    for t in c["tagIds"]:
        lines.append("Tag %s %s" % (t, S["tags"].get(t, TAG_DEFAULTS)["code"]))
        lines += ["    defect %s %s: %s" % (o["Code"], o["Name"], o["Description"]) for o in c["defects"].get(str(t), [])]
    return 200, "application/pdf", pdf("Certificate %s" % c["id"], lines)


# ---------------------------------------------------------------- supervisor database sync

def h_db_download(rq):
    uid, ws = rq.user["id"], ws_ids(rq.user)
    con = sqlite3.connect(":memory:")
    for name, cols in SCHEMA.items():
        con.execute("CREATE TABLE %s (%s)" % (name, cols))

    def put(table, rows):
        cols = [c.split()[0] for c in SCHEMA[table].split(", ")]
        for r in rows:
            r = {k: v for k, v in r.items() if k in cols}
            con.execute("INSERT INTO %s (%s) VALUES (%s)" % (table, ",".join(r), ",".join("?" * len(r))), list(r.values()))
    put("android_metadata", [{"locale": "en_US"}])
    put("workshops", [{"id": str(w), "name": u["name"], "description": u["description"], "address": u["address"],
                       "phone": u["phone"], "lat": u["lat"], "lng": u["lng"], "registerNumber": u["registerNumber"],
                       "type": u["type"]} for w in ws for u in [S["users"][w]]])
    put("category", [{"id": str(c["id"]), "name": c["name"]} for c in S["categories"]])
    put("tags", [{"id": str(t["id"]), "id_workshop": str(t["workshopId"]), "code": t["code"], "serial": t["serial"],
                  "description": t["description"], "planNumber": t["planNumber"], "categoryId": str(t["categoryId"]),
                  "createDateTime": t["oneImageDateTime"], "acceptDateTime": t["acceptDateTime"],
                  "exitDateTime": t["exitDateTime"], "dateSecond": t["towImageDateTime"], "lat": t["lat"], "lng": t["lng"],
                  "buyDateTime": t["buyDateTime"], "firstImageUrl": t["oneImage"], "secondImageUrl": t["towImage"],
                  "status": t["status"], "needSync": 0} for t in S["tags"].values() if t["workshopId"] in ws])
    for t in S["tickets"].values():
        if t["senderId"] not in ws + [uid]:
            continue
        put("ticket", [{"id": t["id"], "date": num(t["dateTime"]), "subjectId": t["subjectId"], "isDelete": int(t["isDelete"]),
                        "status": t["status"], "shomare": t["shomare"], "senderId": t["senderId"],
                        "senderName": t["senderName"]}])
        for a in t["answers"]:
            put("ticketAnswer", [{"ticketId": t["id"], "id": a["id"], "message": a["message"], "senderId": a["senderId"],
                                  "senderName": a["senderName"], "unixDate": num(a["dateTime"]),
                                  "isRead": int(uid in a["readBy"]), "isDelete": int(a["isDelete"])}])
            put("ticketPeyvast", [{"ticketAnswerId": a["id"], "path": f, "isSynced": 1} for f in a["files"]])
    put("ticketSubject", [{"id": s["id"], "title": s["title"]} for s in S["subjects"]])
    for f in S["nazerForms"].values():
        if num(f.get("workshopId")) in ws:
            put("formNazer", [{k: v for k, v in f.items() if not k.startswith("_")}])
    for f in S["testForms"].values():
        if num(f.get("workshopId")) in ws:
            put("formTest", [{k: v for k, v in f.items() if not k.startswith("_")}])
            put("formTestMarahelMoghavemat", f["_stages"])
    con.execute("PRAGMA user_version = 6")
    con.commit()
    buf = io.BytesIO()
    with zipfile.ZipFile(buf, "w", zipfile.ZIP_DEFLATED) as z:
        z.writestr("androidDb.db", con.serialize())
    return 200, "application/zip", buf.getvalue()


def h_db_upload(rq):
    try:
        z = zipfile.ZipFile(io.BytesIO(rq.file()))
        con = sqlite3.connect(":memory:")
        con.deserialize(z.read(next((n for n in z.namelist() if n.endswith(".db")), z.namelist()[0])))
        con.row_factory = sqlite3.Row
        have = {r[0] for r in con.execute("SELECT name FROM sqlite_master WHERE type = 'table'")}
        rows = lambda t: [dict(r) for r in con.execute("SELECT * FROM %s" % t)] if t in have else []
        read_upload(rq.user, rows)
    except (zipfile.BadZipFile, sqlite3.DatabaseError, IndexError, KeyError, ValueError) as e:
        print("upload rejected: %r" % e, file=sys.stderr, flush=True)
        return 200, "text/plain; charset=utf-8", b"false"
    return 200, "text/plain; charset=utf-8", b"true"


def read_upload(user, rows):
    uid, ws = user["id"], ws_ids(user)
    for r in rows("tags"):
        t = S["tags"].get(num(r["id"]))
        if num(r.get("needSync")) == 1 and t and t["workshopId"] in ws:
            t.update(status=num(r["status"], t["status"]), acceptDateTime=str(r["acceptDateTime"] or now()))
    answers, created = {}, set()
    for r in rows("ticket"):
        if r["id"] not in S["tickets"] and num(r["senderId"]) in ws + [uid]:
            t = new_ticket(r["id"], num(r["senderId"]), num(r["subjectId"]), num(r["status"]), r["date"])
            t["shomare"] = num(r["shomare"]) or t["shomare"]
            created.add(t["id"])
    for r in rows("ticketAnswer"):
        t = S["tickets"].get(r["ticketId"])
        if t and t["senderId"] in ws + [uid]:
            a = answer_in(t, r["id"], num(r["senderId"]), r["message"] or "", r["unixDate"], t["id"] not in created)
            if r["senderName"] and a["senderName"] == "":
                a["senderName"] = r["senderName"]
            mark_read(a, uid, r["isRead"] == 1)
            answers[a["id"]] = a
    for r in rows("ticketPeyvast"):
        # path: base64 image data (never contains "."), a server file name as downloaded, or a device path
        a, path = answers.get(r["ticketAnswerId"]), r["path"] or ""
        if not a or not path:
            continue
        name = save_file("ticketPeyvasts", b64(path)) if "." not in path else \
            path if has_file("ticketPeyvasts/" + path) else None
        if name and name not in a["files"]:
            a["files"].append(name)
    for r in rows("formNazer"):
        if num(r["workshopId"]) in ws:
            S["nazerForms"][r["id"]] = dict(r, _supervisorId=uid)
    stages = rows("formTestMarahelMoghavemat")
    for r in rows("formTest"):
        if num(r["workshopId"]) in ws:
            S["testForms"][r["id"]] = dict(r, _supervisorId=uid, _stages=[s for s in stages if s["formId"] == r["id"]])


# ---------------------------------------------------------------- HTTP plumbing

# (methods, path pattern, handler, auth): auth None = open, "json" = Code 8 envelope, "file" = HTTP 401
ROUTES = [
    ("POST", r"api/login", h_login, None),
    ("POST", r"api/login/information", h_info, "json"),
    ("POST", r"api/client/databasebackup", h_backup, "json"),
    ("POST", r"api/creatorbuyers", h_buyers_post, "json"),
    ("GET", r"api/creatorbuyers", h_buyers_get, "json"),
    ("POST", r"api/govahisalamatpaye/creatorpolesync", h_cert_post, "json"),
    ("GET", r"api/govahisalamatpaye/getgovahisalamatpayes", h_cert_get, "json"),
    ("GET", r"api/govahisalamatpaye/getallcities", h_cities, "json"),
    ("GET", r"api/govahisalamatpaye/pdf/([^/]+)", h_cert_pdf, "file"),
    ("POST", r"api/creatortags/image/(\d+)", h_tag_image, "json"),
    ("POST", r"api/creatortags/buyer", h_publish, "json"),
    ("GET", r"api/creatortags", h_tags_get, "json"),
    ("POST", r"api/ticket", h_ticket_post, "json"),
    ("GET", r"api/ticket", h_ticket_get, "json"),
    ("GET", r"api/ticket/subjects", h_subjects, "json"),
    ("GET", r"api/supervisorworkshops/workshops", h_workshops, "json"),
    ("POST", r"api/supervisortags/tickets", h_group_ticket, "json"),
    ("PUT", r"api/supervisortags/tags", h_tag_status, "json"),
    ("POST", r"api/forms", h_forms, "json"),
    ("GET", r"api/forms/pdf", h_form_pdf, "file"),
    ("GET POST", r"api/supervisor-db/download", h_db_download, "file"),
    ("POST", r"api/supervisor-db/upload", h_db_upload, "file"),
    ("GET", r"files/(.+)", h_files, None),
    ("GET", r"apk/([^/]+)", h_apk, None),
]


class Req:
    def __init__(self, handler, body):
        url = urllib.parse.urlsplit(handler.path)
        self.path = urllib.parse.unquote(url.path).strip("/")
        self.query = dict(urllib.parse.parse_qsl(url.query))
        self.headers, self.body = handler.headers, body
        tok = handler.headers.get("Authorization", "").strip()
        while tok.lower().startswith("bearer "):
            tok = tok[7:].strip()
        self.user = S["tokens"].get(tok)

    def json(self):
        return json.loads(self.body.decode("utf-8")) if self.body.strip() else None

    def form(self):
        """multipart/form-data -> ({field: text}, [(part name, bytes)]); a part with a filename or type is a file."""
        m = re.search(r'boundary="?([^";]+)"?', self.headers.get("Content-Type", ""))
        fields, files = {}, []
        for part in self.body.split(b"--" + m.group(1).encode())[1:] if m else []:
            if part.startswith(b"--"):
                break
            head, _, data = part.partition(b"\r\n\r\n")
            data = data[:-2] if data.endswith(b"\r\n") else data
            head = head.decode("utf-8", "replace")
            name = re.search(r'[; ]name="([^"]*)"', head)
            name = name.group(1) if name else ""
            if "filename=" in head or "content-type" in head.lower():
                files.append((name, data))
            else:
                fields[name] = data.decode("utf-8", "replace")
        return fields, files

    def file(self):
        """The first file part of a multipart body, else the raw body."""
        if "multipart/" in self.headers.get("Content-Type", ""):
            return next((d for n, d in self.form()[1]), b"")
        return self.body


class Handler(BaseHTTPRequestHandler):
    def read_body(self):
        if self.headers.get("Transfer-Encoding", "").lower() == "chunked":
            out = b""
            while True:
                size = int(self.rfile.readline().split(b";")[0].strip() or b"0", 16)
                if not size:
                    while self.rfile.readline() not in (b"\r\n", b"\n", b""):
                        pass
                    return out
                out += self.rfile.read(size)
                self.rfile.readline()
        n = int(self.headers.get("Content-Length") or 0)
        return self.rfile.read(n) if n else b""

    def do_GET(self):
        rq = Req(self, self.read_body())
        for methods, pattern, fn, auth in ROUTES:
            m = re.fullmatch(pattern, rq.path, re.I)
            if not m or self.command not in methods.split():
                continue
            if auth and not rq.user:
                res = fail(8, "invalid token") if auth == "json" else (401, "text/plain", b"invalid token")
            else:
                try:
                    with LOCK:
                        res = fn(rq, *m.groups())
                except Exception:
                    traceback.print_exc()
                    res = 500, "text/plain", b"server error"
            return self.reply(*res) if isinstance(res, tuple) else \
                self.reply(200, "application/json; charset=utf-8", json.dumps(res, ensure_ascii=False).encode("utf-8"))
        self.log_message("no route for %s %s", self.command, rq.path)
        self.reply(404, "text/plain", b"no such route")

    do_POST = do_PUT = do_GET

    def log_request(self, code="-", size="-"):
        pass                     # quiet: a caller that never reads stderr must not block the server

    def reply(self, status, ctype, data, headers=None):
        self.send_response(status)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(data)))
        self.send_header("Cache-Control", "no-store")
        for k, v in (headers or {}).items():
            self.send_header(k, v)
        self.end_headers()
        self.wfile.write(data)


def main():
    global ARGS, DATA
    p = argparse.ArgumentParser(description="stand-in backend server")
    p.add_argument("--port", type=int, default=8080)
    p.add_argument("--apk", help="APK served as BASE + apk/<its name> and announced as FileUrl")
    p.add_argument("--version-code", type=int, default=42, help="VersionCode announced at login (app updates when > 42)")
    p.add_argument("--version-name", default="")
    p.add_argument("--seed", default=os.path.join(os.path.dirname(os.path.abspath(__file__)), "seed.json"),
                   help="JSON file that seeds the state (default: seed.json beside this file)")
    ARGS = p.parse_args()
    load(ARGS.seed)
    signal.signal(signal.SIGTERM, lambda *a: sys.exit(0))
    with tempfile.TemporaryDirectory(prefix="nfc-stub-") as DATA:
        server = ThreadingHTTPServer(("127.0.0.1", ARGS.port), Handler)
        print("listening on http://127.0.0.1:%d/" % server.server_address[1], flush=True)
        try:
            server.serve_forever()
        except KeyboardInterrupt:
            pass


if __name__ == "__main__":
    main()
