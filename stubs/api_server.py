#!/usr/bin/env python3
"""Stand-in for the purines web API, which can't be reached here (standard library only).

Serves GET /api/v1/getProducts.php (optional ?lastUpdate=N: only products dated after N,
in unix seconds) and GET /api/v1/getGroups.php from a JSON data file holding
{"products": [...], "groups": [...]}; any other path answers 404.

Usage: python3 stubs/api_server.py PORT [DATA_FILE]   (DATA_FILE defaults to data.json beside this file)
"""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

BASE = "/api/v1/"


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        if url.path == BASE + "getProducts.php":
            since = parse_qs(url.query).get("lastUpdate")
            items = [p for p in DATA["products"] if since is None or p["date"] > int(since[0])]
        elif url.path == BASE + "getGroups.php":
            items = DATA["groups"]
        else:
            self.send_error(404)
            return
        body = json.dumps(items).encode()
        self.send_response(200)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == "__main__":
    port = int(sys.argv[1])
    path = sys.argv[2] if len(sys.argv) > 2 else os.path.join(os.path.dirname(__file__), "data.json")
    with open(path, encoding="utf-8") as f:
        DATA = json.load(f)
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    print(f"serving {path} on http://127.0.0.1:{port}{BASE}", flush=True)
    server.serve_forever()
