#!/usr/bin/env python3
"""Stand-in for the app's content server, for running the program locally.

GET  /<path>?...  -> the file data/<path>.json (or data/<path>) as JSON; 404 when there is none.
POST /<path>      -> the same file when one exists (a read sent as POST); otherwise a success reply.
                     Every POST, and every GET without a data file, is recorded (one JSON line per
                     request) in the file given by --record.
usage: server.py [--port 8787] [--data DIR] [--record FILE]
"""
import argparse
import json
import os
import sys
import threading
import time
import urllib.parse
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

SUCCESS = {"ErrorCode": 0, "ErrorText": "", "error_code": 0, "result": "success"}


def main():
    here = os.path.dirname(os.path.abspath(__file__))
    ap = argparse.ArgumentParser()
    ap.add_argument('--port', type=int, default=8787)
    ap.add_argument('--data', default=os.path.join(here, 'data'))
    ap.add_argument('--record', default=os.path.join(os.getcwd(), 'target', 'content-server-writes.jsonl'))
    args = ap.parse_args()
    os.makedirs(os.path.dirname(os.path.abspath(args.record)), exist_ok=True)
    lock = threading.Lock()

    class Handler(BaseHTTPRequestHandler):
        def find(self, path):
            rel = urllib.parse.unquote(path).strip('/')
            if not rel or '..' in rel.split('/'):
                return None
            # a page (data/<path>.html) is answered as HTML
            for name in (rel + '.json', rel + '.html', rel):
                full = os.path.join(args.data, name)
                if os.path.isfile(full):
                    return full
            return None

        def record(self, method, path, query, body):
            entry = {"time": time.strftime('%Y-%m-%dT%H:%M:%S'), "method": method, "path": path,
                     "query": urllib.parse.parse_qs(query), "body": body}
            with lock, open(args.record, 'a', encoding='utf-8') as f:
                f.write(json.dumps(entry, ensure_ascii=False) + '\n')

        def reply(self, code, payload, kind='application/json'):
            data = payload if isinstance(payload, bytes) else json.dumps(payload, ensure_ascii=False).encode('utf-8')
            self.send_response(code)
            self.send_header('Content-Type', kind + '; charset=utf-8')
            self.send_header('Content-Length', str(len(data)))
            self.end_headers()
            self.wfile.write(data)

        def do_GET(self):
            url = urllib.parse.urlsplit(self.path)
            found = self.find(url.path)
            if found:
                with open(found, 'rb') as f:
                    self.reply(200, f.read(), 'text/html' if found.endswith('.html') else 'application/json')
            else:
                self.record('GET', url.path, url.query, None)
                self.reply(404, {"ErrorCode": 404, "ErrorText": "no data for " + url.path})

        def do_POST(self):
            url = urllib.parse.urlsplit(self.path)
            length = int(self.headers.get('Content-Length') or 0)
            body = self.rfile.read(length).decode('utf-8', 'replace') if length else ''
            self.record('POST', url.path, url.query, body)
            found = self.find(url.path)
            if found:
                with open(found, 'rb') as f:
                    self.reply(200, f.read())
            else:
                self.reply(200, SUCCESS)

        def log_message(self, fmt, *a):
            sys.stderr.write('content-server: ' + (fmt % a) + '\n')

    server = ThreadingHTTPServer(('127.0.0.1', args.port), Handler)
    print('content-server listening on http://localhost:%d/ (data %s)' % (args.port, args.data), flush=True)
    server.serve_forever()


if __name__ == '__main__':
    main()
