# Stand-in for the directory API server (the host of BuildConfig.BASE_URL, http://api.directory.example/,
# and of each location's site, "http://api." + site), which cannot be reached here. It serves the
# endpoints APIService and APIServiceDynamic declare, computing each answer from data.json beside it,
# and placeholder PNGs for the ad, logo and spark-image URLs. The app reaches it as an HTTP proxy
# (http.proxyHost / http.proxyPort), so requests arrive in absolute form.
#
# Start: python3 stubs/server/server.py [port]   (default 8099; 0 picks a free port)
import json
import math
import os
import struct
import sys
import threading
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "data.json"), encoding="utf-8") as f:
    DATA = json.load(f)

lock = threading.Lock()
counters = {"visitor": DATA["lastVisitorID"], "visit": DATA["lastVisitID"]}


def say(line):
    print(line, flush=True)


# The JSON keys of the app's models (data/models, read by Moshi's reflective adapter: key = property
# name). Every answer carries exactly these keys; a key the data leaves out is sent as null.
FIELDS = {
    "Location": ["name", "site"],
    "VisitData": ["visitID", "visitorID"],
    "HeadingIcon": ["label", "icon", "searchTerm"],
    "Ad": ["id", "companyID"],
    "AutoCompleteItem": ["id", "matchName", "matchType"],
    "CategoryContent": ["contentName", "type"],
    "People": ["name", "phone", "address", "city", "zip"],
    "Company": ["id", "name", "addresses", "email", "website", "externalResources", "logo", "sparkImage",
                "priority", "displayHours", "hours", "currentHours", "description", "headings"],
    "Address": ["streetAddress", "city", "state", "description", "phone", "latitude", "longitude", "distance"],
    "ExternalResource": ["id", "label", "type", "url"],
}


def shape(model, obj):
    return {k: obj.get(k) for k in FIELDS[model]}


def lower_in(term, values):
    return term.lower() in (v.lower() for v in values)


def haversine_miles(lat1, lon1, lat2, lon2):
    r = 3958.8
    p1, p2 = math.radians(lat1), math.radians(lat2)
    dp, dl = p2 - p1, math.radians(lon2 - lon1)
    a = math.sin(dp / 2) ** 2 + math.cos(p1) * math.cos(p2) * math.sin(dl / 2) ** 2
    return 2 * r * math.asin(math.sqrt(a))


def has_coordinates(address):
    lat, lon = address.get("latitude"), address.get("longitude")
    return lat is not None and lon is not None and not (lat == 0 and lon == 0)


def company_out(company, origin):
    """The company as the app's Company model, each address's distance filled from origin."""
    out = shape("Company", company)
    addresses = []
    for address in company["addresses"]:
        a = shape("Address", address)
        if origin is not None and has_coordinates(address):
            a["distance"] = round(haversine_miles(origin[0], origin[1], address["latitude"], address["longitude"]), 1)
        addresses.append(a)
    out["addresses"] = addresses
    if company.get("externalResources") is not None:
        out["externalResources"] = [shape("ExternalResource", r) for r in company["externalResources"]]
    return out


def search_result(companies, origin):
    featured = sorted(companies, key=lambda c: (-c["priority"], c["name"]))
    limit = DATA["searchLimit"]
    return {
        "additionalResults": len(companies) > limit,
        "results": [{"company": company_out(c, origin), "featuredSortOrder": featured.index(c) + 1}
                    for c in companies[:limit]],
    }


def site_companies(site):
    return [c for c in DATA["companies"] if c["_site"] == site]


def find_company(cid):
    for c in DATA["companies"]:
        if str(c["id"]) == cid:
            return c
    return None


def matches(company, term, search_type):
    t = term.lower()
    exact = lower_in(term, company["_subCategories"]) or lower_in(term, company["_searchTerms"])
    in_name = t in company["name"].lower()
    if search_type == 1:  # TIGHT: a sub category or search term, exactly
        return exact
    if search_type == 3:  # COMPANY_ONLY: a search term exactly, or part of the name
        return lower_in(term, company["_searchTerms"]) or in_name
    if search_type == 2:  # FUZZY: part of the name, a sub category, search term, heading or description
        texts = [company["name"], company.get("description") or ""] + company["_subCategories"] \
            + company["_searchTerms"] + (company.get("headings") or [])
        return any(t in x.lower() for x in texts)
    # STANDARD (0, and anything else): a sub category or search term exactly, or part of the name
    return exact or in_name


def category_children(site, name):
    tree = DATA["sites"][site]["categories"]
    if name == "":
        return tree
    stack = list(tree)
    while stack:
        node = stack.pop(0)
        if node["contentName"].lower() == name.lower():
            return node.get("_children", [])
        stack.extend(node.get("_children", []))
    return []


def category_leaves(nodes):
    for node in nodes:
        if node["type"] != 0:
            yield node["contentName"]
        yield from category_leaves(node.get("_children", []))


def autocomplete(site, term):
    t = term.lower()
    items, seen = [], set()

    def add(name, match_type, item_id):
        key = (name.lower(), match_type == 1)
        if t in name.lower() and key not in seen:
            seen.add(key)
            items.append(shape("AutoCompleteItem", {"id": item_id, "matchName": name, "matchType": match_type}))

    companies = site_companies(site)
    for name in sorted(set(category_leaves(DATA["sites"][site]["categories"]))
                       | {s for c in companies for s in c["_subCategories"]}):
        add(name, 0, 0)
    for name in sorted({icon["searchTerm"] for icon in DATA["sites"][site]["icons"]}
                       | {s for c in companies for s in c["_searchTerms"]}):
        add(name, 2, 0)
    for c in sorted(companies, key=lambda c: c["name"]):
        add(c["name"], 1, c["id"])
    return items


def png(width, height, rgb):
    raw = b"".join(b"\x00" + bytes(rgb) * width for _ in range(height))

    def chunk(kind, body):
        return struct.pack(">I", len(body)) + kind + body + struct.pack(">I", zlib.crc32(kind + body) & 0xffffffff)

    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", width, height, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))


def colour(key):
    h = zlib.crc32(key.encode())
    return (64 + h % 160, 64 + (h >> 8) % 160, 64 + (h >> 16) % 160)


class NotFound(Exception):
    pass


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def log_message(self, format, *args):
        pass

    def send(self, status, body, content_type):
        self.send_response(status)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        if self.command != "HEAD":
            self.wfile.write(body)

    def send_json(self, obj, status=200):
        self.send(status, json.dumps(obj).encode("utf-8"), "application/json; charset=utf-8")

    def do_GET(self):
        self.handle_any()

    def do_POST(self):
        length = int(self.headers.get("Content-Length") or 0)
        if length:
            self.rfile.read(length)
        self.handle_any()

    def handle_any(self):
        # Absolute form (through the proxy setting) or origin form (then the host is in Host:).
        origin_form = self.path.startswith("/")
        url = urlsplit(("http://host" if origin_form else "") + self.path)
        host = ((self.headers.get("Host") or "").split(":")[0] if origin_form else url.hostname or "").lower()
        path = "/" + "/".join(p for p in url.path.split("/") if p)
        query = {k: v[-1] for k, v in parse_qs(url.query, keep_blank_values=True).items()}
        say("%s %s %s%s" % (self.command, host, url.path, "?" + url.query if url.query else ""))
        site = host[4:] if host.startswith("api.") else host
        try:
            self.route(self.command, site, path.split("/")[1:], query)
        except NotFound as e:
            self.send_json({"message": str(e)}, 404)
        except (KeyError, ValueError) as e:
            self.send_json({"message": "bad request: %s" % e}, 400)

    def need_site(self, site):
        if site not in DATA["sites"]:
            raise NotFound("unknown site " + site)
        return DATA["sites"][site]

    @staticmethod
    def origin(query):
        if query.get("latitude") and query.get("longitude"):
            return float(query["latitude"]), float(query["longitude"])
        return None

    def route(self, method, site, parts, q):
        n = len(parts)
        if method == "GET":
            if parts == ["Locations"]:
                return self.send_json([shape("Location", l) for l in DATA["locations"]])
            if parts == ["Visitor", "New"] or (n == 3 and parts[:2] == ["Visitor", "Return"]):
                with lock:
                    if n == 2:
                        counters["visitor"] += 1
                        visitor = counters["visitor"]
                    else:
                        visitor = int(parts[2])
                    counters["visit"] += 1
                    visit = counters["visit"]
                say("VISIT %s visitor=%d visit=%d" % ("new" if n == 2 else "return", visitor, visit))
                return self.send_json(shape("VisitData", {"visitorID": visitor, "visitID": visit}))
            if n == 2 and parts[0] in ("About", "Company"):
                company = find_company(parts[1])
                if company is None:
                    raise NotFound("no company %s" % parts[1])
                return self.send_json(company_out(company, self.origin(q)))
            if parts == ["Home"]:
                return self.send_json({"icons": [shape("HeadingIcon", i) for i in self.need_site(site)["icons"]]})
            if parts == ["Home", "Ad"]:
                return self.send_json(shape("Ad", self.need_site(site)["ad"]))
            if parts == ["Search", "Autocomplete"]:
                self.need_site(site)
                return self.send_json(autocomplete(site, q["term"]))
            if parts == ["Search"]:
                self.need_site(site)
                term, search_type = q["term"], int(q.get("searchType") or 0)
                found = [c for c in site_companies(site) if matches(c, term, search_type)]
                return self.send_json(search_result(found, self.origin(q)))
            if parts == ["Search", "Favorites"]:
                ids = [i.strip() for i in q.get("ids", "").split(",") if i.strip()]
                found = [c for c in DATA["companies"] if str(c["id"]) in ids]
                return self.send_json(search_result(found, None))
            if parts == ["Category"]:
                self.need_site(site)
                return self.send_json([shape("CategoryContent", c) for c in category_children(site, q.get("subcategory", ""))])
            if parts == ["People"]:
                self.need_site(site)
                t = q["searchTerm"].lower()
                return self.send_json([shape("People", p) for p in DATA["people"] if p["_site"] == site and t in p["name"].lower()])
            # images
            if n == 4 and parts[:2] == ["Home", "Ad"]:
                return self.send(200, png(64, 32, colour("ad" + parts[2])), "image/png")
            if n == 4 and parts[0] == "Company" and parts[2] == "Logo":
                return self.send(200, png(32, 32, colour("logo" + parts[1])), "image/png")
            if n == 5 and parts[0] == "Company" and parts[2] == "SparkImage":
                return self.send(200, png(64, 32, colour("spark" + parts[1])), "image/png")
        if method == "POST":
            if parts == ["Log", "Application"]:
                say("LOG application action=%s visitor=%s" % (q.get("actionID"), q.get("visitorID")))
                return self.send_json({})
            if parts == ["Log", "Company"]:
                say("LOG company ids=%s action=%s visitor=%s" % (q.get("companyID"), q.get("actionID"), q.get("visitorID")))
                return self.send_json({})
        raise NotFound("no such endpoint: %s /%s" % (method, "/".join(parts)))


def main():
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8099
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    server.daemon_threads = True
    say("listening on 127.0.0.1:%d" % server.server_address[1])
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
