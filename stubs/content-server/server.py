#!/usr/bin/env python3
"""Stand-in for the app's content server, for running the program locally.

GET  /<path>?...  -> the file data/<path>.json (or data/<path>) as JSON; 404 when there is none.
POST /<path>      -> the same file when one exists (a read sent as POST); otherwise a success reply.
                     Every POST, and every GET without a data file, is recorded (one JSON line per
                     request) in the file given by --record.
GET  /<path> with a websocket upgrade (the live rooms' chat, e.g. server_all/cloud_live/cloud_live_<id>)
                  -> a small chat room server: each path is one room, and each text frame received is
                     sent on to the other sockets open on the same path (and recorded as a write).
usage: server.py [--port 8787] [--data DIR] [--record FILE]
"""
import argparse
import base64
import hashlib
import json
import os
import sys
import threading
import time
import urllib.parse
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

SUCCESS = {"ErrorCode": 0, "ErrorText": "", "error_code": 0, "result": "success"}
WS_GUID = '258EAFA5-E914-47DA-95CA-C5AB0DC85B11'


class ChatSocket:
    """One websocket connection: reads the client's (masked) frames, writes unmasked ones."""

    def __init__(self, rfile, wfile):
        self.rfile = rfile
        self.wfile = wfile
        self.lock = threading.Lock()

    def read_exactly(self, n):
        data = self.rfile.read(n)
        if data is None or len(data) < n:
            raise EOFError()
        return data

    def read_frame(self):
        head = self.read_exactly(2)
        fin, opcode = head[0] & 0x80, head[0] & 0x0F
        length = head[1] & 0x7F
        if length == 126:
            length = int.from_bytes(self.read_exactly(2), 'big')
        elif length == 127:
            length = int.from_bytes(self.read_exactly(8), 'big')
        mask = self.read_exactly(4) if head[1] & 0x80 else None
        payload = self.read_exactly(length) if length else b''
        if mask:
            payload = bytes(b ^ mask[i % 4] for i, b in enumerate(payload))
        return bool(fin), opcode, payload

    def send(self, opcode, payload=b''):
        length = len(payload)
        if length < 126:
            head = bytes([0x80 | opcode, length])
        elif length < 65536:
            head = bytes([0x80 | opcode, 126]) + length.to_bytes(2, 'big')
        else:
            head = bytes([0x80 | opcode, 127]) + length.to_bytes(8, 'big')
        with self.lock:
            self.wfile.write(head + payload)
            self.wfile.flush()

    def messages(self):
        """Yields each text message until the client closes; answers pings and the close frame."""
        parts, kind = [], None
        while True:
            fin, opcode, payload = self.read_frame()
            if opcode == 0x8:
                self.send(0x8, payload[:2])
                return
            if opcode == 0x9:
                self.send(0xA, payload)
                continue
            if opcode in (0x1, 0x2):
                parts, kind = [payload], opcode
            elif opcode == 0x0:
                parts.append(payload)
            else:
                continue
            if fin and kind == 0x1:
                yield b''.join(parts).decode('utf-8', 'replace')


def main():
    here = os.path.dirname(os.path.abspath(__file__))
    ap = argparse.ArgumentParser()
    ap.add_argument('--port', type=int, default=8787)
    ap.add_argument('--data', default=os.path.join(here, 'data'))
    ap.add_argument('--record', default=os.path.join(os.getcwd(), 'target', 'content-server-writes.jsonl'))
    args = ap.parse_args()
    os.makedirs(os.path.dirname(os.path.abspath(args.record)), exist_ok=True)
    lock = threading.Lock()
    rooms = {}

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

        def chat(self, path):
            key = self.headers.get('Sec-WebSocket-Key', '')
            accept = base64.b64encode(hashlib.sha1((key + WS_GUID).encode('ascii')).digest()).decode('ascii')
            self.wfile.write(('HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n'
                              'Sec-WebSocket-Accept: ' + accept + '\r\n\r\n').encode('ascii'))
            self.wfile.flush()
            self.close_connection = True
            me = ChatSocket(self.rfile, self.wfile)
            with lock:
                rooms.setdefault(path, set()).add(me)
            try:
                for text in me.messages():
                    self.record('WS', path, '', text)
                    with lock:
                        others = [s for s in rooms.get(path, ()) if s is not me]
                    for other in others:
                        try:
                            other.send(0x1, text.encode('utf-8'))
                        except OSError:
                            pass
            except (EOFError, OSError):
                pass
            finally:
                with lock:
                    rooms.get(path, set()).discard(me)

        def do_GET(self):
            url = urllib.parse.urlsplit(self.path)
            if self.headers.get('Upgrade', '').lower() == 'websocket':
                self.chat(url.path)
                return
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
